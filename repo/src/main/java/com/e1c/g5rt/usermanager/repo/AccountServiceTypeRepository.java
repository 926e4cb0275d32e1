/*
 * Keeps account service types in account_service_type, each under a random UUID. findId looks up
 * the id by type name and service id, register adds a row with a new id, and the static reader
 * rebuilds a type from joined rows for the other repositories.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.registry.accountservice.IAccountServiceTypeRegistry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class AccountServiceTypeRepository implements IAccountServiceTypeRegistry {

    private final JdbcTemplate jdbc;

    AccountServiceTypeRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * The account service type of the row's service_type and service_id columns.
     */
    static AccountServiceType accountServiceType(ResultSet rs) throws SQLException {
        return AccountServiceType.of(ServiceType.valueOf(rs.getString("service_type")), rs.getString("service_id"));
    }

    @Override
    public Optional<UUID> findId(AccountServiceType accountServiceType) {
        // IS NOT DISTINCT FROM lets a null service id match a stored null, which plain equality
        // would not.
        return jdbc.queryForList("SELECT id FROM account_service_type WHERE service_type = ? "
                        + "AND service_id IS NOT DISTINCT FROM ?", UUID.class,
                accountServiceType.serviceType().name(), accountServiceType.serviceId()).stream().findFirst();
    }

    @Override
    public UUID register(AccountServiceType accountServiceType) {
        // register doesn't look for an existing row, so a caller that wants one id per type calls
        // findId first.
        UUID id = UUID.randomUUID();
        jdbc.update("INSERT INTO account_service_type (id, service_type, service_id) VALUES (?, ?, ?)",
                id, accountServiceType.serviceType().name(), accountServiceType.serviceId());
        return id;
    }
}
