// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
