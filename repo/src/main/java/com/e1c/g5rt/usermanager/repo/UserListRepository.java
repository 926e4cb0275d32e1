/*
 * Loads and saves user lists. The user_list table holds only an id and a name, and reads assemble
 * the full list from that row, the capabilities repository and the account services repository.
 * Every multi-list read first gathers ids and then loads each list through findUserListById, so
 * each list costs several queries. Writes touch only the user_list row.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.userlist.IUserListRegistry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class UserListRepository implements IUserListRegistry {

    private final JdbcTemplate jdbc;
    private final UserListCapabilitiesRepository capabilities;
    private final UserListAccountServicesRepository accountServices;

    UserListRepository(DataSource dataSource, UserListCapabilitiesRepository capabilities,
                       UserListAccountServicesRepository accountServices) {
        this.jdbc = new JdbcTemplate(dataSource);
        this.capabilities = capabilities;
        this.accountServices = accountServices;
    }

    /**
     * The whole list: its capabilities (the defaults when none are kept) and account service
     * settings.
     */
    @Override
    public Optional<UserList> findUserListById(UserListId userListId) {
        // queryForList with findFirst yields an empty Optional when no row matches, where Spring's
        // queryForObject would throw instead.
        return jdbc.queryForList("SELECT name FROM user_list WHERE id = ?", String.class, userListId.id()).stream()
                .findFirst()
                .map(name -> {
                    // Each account service capability is registered onto the list only after the
                    // list exists with its capabilities.
                    UserList userList = UserList.create(userListId, name, capabilities.find(userListId)
                            .orElseGet(() -> UserListCapabilities.builder().build()));
                    accountServices.findAll(userListId).forEach(userList::registerAccountServiceCapability);
                    return userList;
                });
    }

    @Override
    public List<UserList> findByIds(List<UserListId> userListIds) {
        // Ids that have no stored list are dropped, and the remaining lists keep the order of the
        // given ids.
        return userListIds.stream()
                .map(this::findUserListById)
                .flatMap(Optional::stream)
                .collect(Collectors.toList());
    }

    @Override
    public List<UserList> findUserListsByName(String name) {
        return findByIds(ids("SELECT id FROM user_list WHERE name = ?", name));
    }

    @Override
    public List<UserList> findAll() {
        // No arguments are passed, so the varargs array is empty and the query has no
        // placeholders.
        return findByIds(ids("SELECT id FROM user_list"));
    }

    @Override
    public void register(UserList userList) {
        jdbc.update("INSERT INTO user_list (id, name) VALUES (?, ?)", userList.userListId().id(), userList.name());
    }

    @Override
    public void update(UserList userList) {
        jdbc.update("UPDATE user_list SET name = ? WHERE id = ?", userList.name(), userList.userListId().id());
    }

    @Override
    public void delete(UserList userList) {
        jdbc.update("DELETE FROM user_list WHERE id = ?", userList.userListId().id());
    }

    private List<UserListId> ids(String sql, Object... args) {
        // Each UUID from the single-column result becomes a UserListId, and args fill the
        // placeholders in order.
        return jdbc.queryForList(sql, UUID.class, args).stream().map(UserListId::of).collect(Collectors.toList());
    }
}
