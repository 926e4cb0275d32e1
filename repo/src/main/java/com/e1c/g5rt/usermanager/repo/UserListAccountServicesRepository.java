/*
 * Stores and reads the per-list settings of account services. A row in list_account_service, keyed
 * by list id and service type id, holds the create-on-auth and enabled flags, and
 * list_account_service_param holds that row's extra key-value pairs. Reads join the row with
 * account_service_type to rebuild the service type, then attach the pairs as the additional map.
 * Writes touch the row first and then the pairs, and update replaces the whole set of pairs.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.userlist.accountservice.IUserListAccountServicesRegistry;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class UserListAccountServicesRepository implements IUserListAccountServicesRegistry {

    private final JdbcTemplate jdbc;

    UserListAccountServicesRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public Optional<AccountServiceCapabilities> find(UserListId listId, UUID accountServiceId) {
        // Parameters are gathered before the main row is read so the row mapper can hand a
        // finished map to AccountServiceCapabilities.of. When a key appears more than once, the
        // row read last wins in the HashMap.
        Map<String, String> additional = new HashMap<>();
        jdbc.query("SELECT param_key, param_value FROM list_account_service_param WHERE list_id = ? "
                        + "AND service_type_id = ?",
                rs -> {
                    additional.put(rs.getString(1), rs.getString(2));
                }, listId.id(), accountServiceId);
        // Returns an empty Optional when the list has no row for this service, even if parameter
        // rows exist. findFirst takes the single row that the key pair selects.
        return jdbc.query("SELECT s.create_user_on_auth, s.enabled, t.service_type, t.service_id "
                        + "FROM list_account_service s JOIN account_service_type t ON t.id = s.service_type_id "
                        + "WHERE s.list_id = ? AND s.service_type_id = ?",
                (rs, row) -> AccountServiceCapabilities.of(AccountServiceTypeRepository.accountServiceType(rs),
                        rs.getBoolean("create_user_on_auth"), additional, rs.getBoolean("enabled")),
                listId.id(), accountServiceId).stream().findFirst();
    }

    @Override
    public Optional<UUID> findId(UserListId listId, AccountServiceType accountServiceType) {
        // IS NOT DISTINCT FROM lets a null service id match a null service_id column, where a
        // plain = would match no row at all.
        return jdbc.queryForList("SELECT s.service_type_id FROM list_account_service s "
                        + "JOIN account_service_type t ON t.id = s.service_type_id "
                        + "WHERE s.list_id = ? AND t.service_type = ? AND t.service_id IS NOT DISTINCT FROM ?",
                UUID.class, listId.id(), accountServiceType.serviceType().name(), accountServiceType.serviceId())
                .stream().findFirst();
    }

    @Override
    public Set<AccountServiceCapabilities> findAll(UserListId listId) {
        // The LinkedHashSet keeps the order in which the id query returns rows and drops a
        // capabilities value equal to one already added. Each id costs two more queries through
        // find.
        Set<AccountServiceCapabilities> all = new LinkedHashSet<>();
        jdbc.queryForList("SELECT service_type_id FROM list_account_service WHERE list_id = ?", UUID.class,
                listId.id()).forEach(id -> find(listId, id).ifPresent(all::add));
        return all;
    }

    @Override
    public void register(UserListId listId, UUID accountServiceId, AccountServiceCapabilities capabilities) {
        jdbc.update("INSERT INTO list_account_service (list_id, service_type_id, create_user_on_auth, enabled) "
                        + "VALUES (?, ?, ?, ?)",
                listId.id(), accountServiceId, capabilities.createUserOnAuth(), capabilities.isEnabled());
        // One parameter row is inserted per entry of the additional map, so an empty map inserts
        // none.
        registerParams(listId, accountServiceId, capabilities);
    }

    @Override
    public void update(UserListId listId, UUID accountServiceId, AccountServiceCapabilities capabilities) {
        jdbc.update("UPDATE list_account_service SET create_user_on_auth = ?, enabled = ? "
                        + "WHERE list_id = ? AND service_type_id = ?",
                capabilities.createUserOnAuth(), capabilities.isEnabled(), listId.id(), accountServiceId);
        // Clearing every parameter row before re-inserting makes the stored set equal the new map,
        // so a key dropped from the map is removed too. For example, stored keys {a, b} with a new
        // map of {b, c} leave {b, c}.
        jdbc.update("DELETE FROM list_account_service_param WHERE list_id = ? AND service_type_id = ?",
                listId.id(), accountServiceId);
        registerParams(listId, accountServiceId, capabilities);
    }

    @Override
    public void delete(UserListId listId, UUID accountServiceId) {
        jdbc.update("DELETE FROM list_account_service WHERE list_id = ? AND service_type_id = ?",
                listId.id(), accountServiceId);
    }

    @Override
    public void deleteAll(UserListId listId) {
        jdbc.update("DELETE FROM list_account_service WHERE list_id = ?", listId.id());
    }

    private void registerParams(UserListId listId, UUID accountServiceId, AccountServiceCapabilities capabilities) {
        // Each entry is a separate insert that reuses the list id and service id of its owning
        // row.
        capabilities.additional().forEach((key, value) -> jdbc.update(
                "INSERT INTO list_account_service_param (list_id, service_type_id, param_key, param_value) "
                        + "VALUES (?, ?, ?, ?)",
                listId.id(), accountServiceId, key, value));
    }
}
