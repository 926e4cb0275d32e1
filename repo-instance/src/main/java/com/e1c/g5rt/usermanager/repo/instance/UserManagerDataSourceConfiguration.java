/*
 * Spring configuration that builds the user manager's storage. It creates an embedded H2 database
 * from a schema script, a transaction manager over that database and a transaction template over
 * the manager. The beans are wired through method parameters: the data source feeds the manager,
 * and the manager feeds the template.
 */
package com.e1c.g5rt.usermanager.repo.instance;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The user manager's data source: an in-memory H2 database of its own, made from the repo's
 * schema, with its transaction manager and transaction template.
 */
@Configuration
public class UserManagerDataSourceConfiguration {

    @Bean
    public EmbeddedDatabase userManagerDataSource() {
        // A generated unique name keeps each application context's database apart, so two contexts
        // in one JVM don't share tables; the schema script runs when the database is built.
        return new EmbeddedDatabaseBuilder()
                .generateUniqueName(true)
                .setType(EmbeddedDatabaseType.H2)
                .addScript("classpath:com/e1c/g5rt/usermanager/repo/schema.sql")
                .build();
    }

    @Bean
    public DataSourceTransactionManager userManagerTransactionManager(DataSource userManagerDataSource) {
        return new DataSourceTransactionManager(userManagerDataSource);
    }

    @Bean
    @UserManagerDs
    public TransactionTemplate userManagerTransactionTemplate(PlatformTransactionManager transactionManager) {
        return new TransactionTemplate(transactionManager);
    }
}
