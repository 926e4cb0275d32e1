module com.e1c.g5rt.usermanager.repo {
    requires java.sql;
    requires spring.context;
    requires spring.jdbc;
    requires com.e1c.g5rt.usermanager.registry;

    // Spring creates the repositories and reads schema.sql from this package.
    opens com.e1c.g5rt.usermanager.repo to spring.beans, spring.context, spring.core;
}
