/**
 * Declares the data source module, which needs JDBC and Spring and opens its package to Spring for
 * reflection.
 */
module com.e1c.g5rt.usermanager.repo.instance {
    requires java.sql;
    requires spring.beans;
    requires spring.context;
    requires spring.jdbc;
    requires spring.tx;

    exports com.e1c.g5rt.usermanager.repo.instance;

    opens com.e1c.g5rt.usermanager.repo.instance to spring.core, spring.beans, spring.context;
}
