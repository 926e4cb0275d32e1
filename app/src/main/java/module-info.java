/**
 * Declares the user manager application module: the platform, Spring, Jackson, mail and repository
 * modules it reads, the packages it makes visible to one system API module only, and the packages
 * it opens for runtime reflection.
 */
module com.e1c.g5rt.usermanager.app {
    requires com.e1c.annotations;
    requires com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.bytes;
    requires com.e1c.g5i18n;
    requires spring.beans;
    requires spring.context;
    requires spring.core;
    requires spring.tx;
    requires com.fasterxml.jackson.databind;
    requires org.slf4j;
    requires com.e1c.chassis.app.instance.api;
    requires com.e1c.chassis.app.lifecycle.api;
    requires com.e1c.chassis.config;
    requires com.e1c.chassis.gears;
    requires com.e1c.g5rt.usermanager.domain;
    requires com.e1c.g5rt.usermanager.repo;
    requires com.e1c.g5rt.usermanager.app.api;
    requires com.e1c.g5rt.usermanager.repo.instance;
    requires jakarta.mail;
    requires com.google.common;
    requires com.e1c.g5rt.usermanager.registry;

    // These are qualified exports, so only the system API module can compile against these
    // packages; other modules that read this one cannot.
    exports com.e1c.g5rt.usermanager.app.external to com.e1c.g5rt.usermanager.api.system;
    exports com.e1c.g5rt.usermanager.app.user to com.e1c.g5rt.usermanager.api.system;
    exports com.e1c.g5rt.usermanager.app.userlist to com.e1c.g5rt.usermanager.api.system;
    exports com.e1c.g5rt.usermanager.app.userlist.service to com.e1c.g5rt.usermanager.api.system;

    // Opening a package grants deep reflective access at runtime, which lets Spring reach
    // non-public members; without it the module system refuses that access.
    opens com.e1c.g5rt.usermanager.app to spring.beans, spring.context, spring.core;
    opens com.e1c.g5rt.usermanager.app.userlist.service to spring.beans, spring.context, spring.core;
    // The external package is opened to Jackson as well, so its non-public constructors and fields
    // can be reached reflectively.
    opens com.e1c.g5rt.usermanager.app.external to spring.beans, spring.context, spring.core, com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.usermanager.app.external.jackson to com.fasterxml.jackson.databind;
    // The user package is also opened to the i18n module for reflective access.
    opens com.e1c.g5rt.usermanager.app.user to spring.beans, spring.context, spring.core, com.e1c.g5i18n;
    opens com.e1c.g5rt.usermanager.app.userlist to spring.beans, spring.context, spring.core;
}
