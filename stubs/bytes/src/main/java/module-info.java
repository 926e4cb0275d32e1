// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.g5rt.bytes {
    exports com.e1c.g5rt.bytes;
}
