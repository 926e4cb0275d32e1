// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.chassis.gears {
    exports com.e1c.chassis.gears.concurrent;
    exports com.e1c.chassis.gears.io;
}
