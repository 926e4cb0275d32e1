/**
 * Makes every registry interface package readable by other modules, which implement or call those
 * interfaces.
 */
module com.e1c.g5rt.usermanager.registry {
    // Transitive, so any module that reads this one also reads the domain types that the
    // interfaces use.
    requires transitive com.e1c.g5rt.usermanager.domain;

    exports com.e1c.g5rt.usermanager.registry.accesstoken;
    exports com.e1c.g5rt.usermanager.registry.account;
    exports com.e1c.g5rt.usermanager.registry.accountservice;
    exports com.e1c.g5rt.usermanager.registry.esia;
    exports com.e1c.g5rt.usermanager.registry.localaccount;
    exports com.e1c.g5rt.usermanager.registry.secondfactor;
    exports com.e1c.g5rt.usermanager.registry.user;
    exports com.e1c.g5rt.usermanager.registry.userlist;
    exports com.e1c.g5rt.usermanager.registry.userlist.accountservice;
    exports com.e1c.g5rt.usermanager.registry.userlist.capabilities;
    exports com.e1c.g5rt.usermanager.registry.userpasswords;
}
