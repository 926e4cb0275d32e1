/**
 * Declares the domain module, which exports its ten domain packages.
 */
module com.e1c.g5rt.usermanager.domain {
    // Transitive, so modules that read this one can also read these two without requiring them.
    requires transitive com.e1c.g5rt.utils.common;
    requires transitive com.e1c.g5rt.bytes;

    exports com.e1c.g5rt.usermanager.domain.accesstoken;
    exports com.e1c.g5rt.usermanager.domain.account;
    exports com.e1c.g5rt.usermanager.domain.accountservice;
    exports com.e1c.g5rt.usermanager.domain.common;
    exports com.e1c.g5rt.usermanager.domain.device;
    exports com.e1c.g5rt.usermanager.domain.localaccount;
    exports com.e1c.g5rt.usermanager.domain.secondfactor;
    exports com.e1c.g5rt.usermanager.domain.user;
    exports com.e1c.g5rt.usermanager.domain.userlist;
    exports com.e1c.g5rt.usermanager.domain.userpasswords;
}
