/**
 * Exports the four API packages and passes the domain and i18n modules on to every module that
 * reads this one.
 */
module com.e1c.g5rt.usermanager.app.api {
    requires transitive com.e1c.g5rt.usermanager.domain;
    requires transitive com.e1c.g5i18n;

    exports com.e1c.g5rt.usermanager.app.api.external;
    exports com.e1c.g5rt.usermanager.app.api.user;
    exports com.e1c.g5rt.usermanager.app.api.userlist;
    exports com.e1c.g5rt.usermanager.app.api.userlist.service;

    // Opened so the i18n module can reflect on the package-private IMessageList interfaces and
    // build their instances.
    opens com.e1c.g5rt.usermanager.app.api.user to com.e1c.g5i18n;
    opens com.e1c.g5rt.usermanager.app.api.userlist to com.e1c.g5i18n;
}
