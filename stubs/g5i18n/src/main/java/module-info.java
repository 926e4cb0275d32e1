// Stand-in for outside code (not the real library): a small working replacement.
module com.e1c.g5i18n {
    exports com.e1c.g5.i18n;
}
