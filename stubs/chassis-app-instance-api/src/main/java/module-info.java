// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.chassis.app.instance.api {
    exports com.e1c.chassis.app.instance.api;
}
