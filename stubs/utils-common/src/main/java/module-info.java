// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.g5rt.utils.common {
    exports com.e1c.g5rt.utils.common;
    exports com.e1c.g5rt.utils.crypto;
}
