/*
 * Assembles and stores users. Each user row in users is keyed by id and list id. A read first
 * loads the user's list through the user list repository, then the user row, then the user's local
 * account, ESIA account, accounts, access tokens and second-factor data from their own
 * repositories. Lookups by name, login, telephone, email, device, account or access token only
 * find a user id per list, and findFirst turns the first hit into a full user through findById.
 * Writes touch only the users row.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.user.UserPresentation;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.user.IUserRegistry;
import com.e1c.g5rt.utils.crypto.G5AesSivKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class UserRepository implements IUserRegistry {

    private final JdbcTemplate jdbc;
    private final UserListRepository userLists;
    private final LocalAccountRepository localAccounts;
    private final AccountRepository accounts;
    private final EsiaUserAccountRepository esiaAccounts;
    private final AccessTokenRepository accessTokens;
    private final SecondFactorAuthenticationRepository secondFactors;

    UserRepository(DataSource dataSource, UserListRepository userLists, LocalAccountRepository localAccounts,
                   AccountRepository accounts, EsiaUserAccountRepository esiaAccounts,
                   AccessTokenRepository accessTokens, SecondFactorAuthenticationRepository secondFactors) {
        this.jdbc = new JdbcTemplate(dataSource);
        this.userLists = userLists;
        this.localAccounts = localAccounts;
        this.accounts = accounts;
        this.esiaAccounts = esiaAccounts;
        this.accessTokens = accessTokens;
        this.secondFactors = secondFactors;
    }

    @Override
    public Optional<User> findById(UserId userId, UserListId userListId) {
        // Returns empty when either the list or the user row is missing.
        return userLists.findUserListById(userListId).flatMap(userList -> find(userId, userList));
    }

    @Override
    public Optional<User> findByName(String name, UserListId userListId) {
        return findFirst(List.of(userListId), listId -> jdbc.queryForList(
                "SELECT id FROM users WHERE list_id = ? AND name = ?", UUID.class, listId.id(), name));
    }

    @Override
    public Optional<User> findByLogin(Login login, List<UserListId> userListIds) {
        // Logins are compared in normalized form, and so are the telephone and email lookups
        // below, so stored values must have been normalized the same way to match.
        return findFirst(userListIds, listId -> jdbc.queryForList(
                "SELECT user_id FROM local_account WHERE list_id = ? AND login = ?", UUID.class, listId.id(),
                login.toNormalizedString()));
    }

    @Override
    public Optional<User> findByTelephone(Telephone telephone, List<UserListId> userListIds) {
        return findFirst(userListIds, listId -> jdbc.queryForList(
                "SELECT user_id FROM local_account WHERE list_id = ? AND telephone = ?", UUID.class, listId.id(),
                telephone.toNormalizedString()));
    }

    @Override
    public Optional<User> findByEmail(Email email, List<UserListId> userListIds) {
        return findFirst(userListIds, listId -> jdbc.queryForList(
                "SELECT user_id FROM local_account WHERE list_id = ? AND email = ?", UUID.class, listId.id(),
                email.toNormalizedString()));
    }

    @Override
    public Optional<User> findByDevice(DeviceId deviceId, List<UserListId> userListIds) {
        return findFirst(userListIds, listId -> jdbc.queryForList(
                "SELECT user_id FROM device WHERE list_id = ? AND device_id = ?", UUID.class, listId.id(),
                deviceId.asString()));
    }

    @Override
    public Optional<User> findByAccount(Account account, List<UserListId> userListIds) {
        // The account lookup is delegated, and its result is streamed into the list that findFirst
        // expects.
        return findFirst(userListIds, listId -> accounts.findUserId(account, listId).stream().toList());
    }

    @Override
    public Optional<User> findByAccessToken(ClientId clientId, List<UserListId> userListIds) {
        return findFirst(userListIds, listId -> jdbc.queryForList(
                "SELECT user_id FROM access_token WHERE list_id = ? AND client_id = ?", UUID.class, listId.id(),
                clientId.id()));
    }

    @Override
    public List<User> findUsersInUserList(UserListId userListId) {
        List<User> users = new ArrayList<>();
        // The list is loaded once and shared by all of its users. When the list is missing, the
        // result is empty.
        userLists.findUserListById(userListId).ifPresent(userList -> jdbc.queryForList(
                "SELECT id FROM users WHERE list_id = ?", UUID.class, userListId.id())
                .forEach(id -> find(UserId.of(id), userList).ifPresent(users::add)));
        return users;
    }

    @Override
    public List<User> findAll() {
        // The map caches list lookups by list id, including empty Optionals, so each list is
        // loaded at most once. For example, three users in one list load that list once, and users
        // whose list is missing are skipped.
        Map<UUID, Optional<UserList>> lists = new HashMap<>();
        List<User> users = new ArrayList<>();
        jdbc.query("SELECT id, list_id FROM users", (rs, row) -> Map.entry(rs.getObject(1, UUID.class),
                        rs.getObject(2, UUID.class)))
                .forEach(ids -> lists.computeIfAbsent(ids.getValue(),
                                listId -> userLists.findUserListById(UserListId.of(listId)))
                        .flatMap(userList -> find(UserId.of(ids.getKey()), userList))
                        .ifPresent(users::add));
        return users;
    }

    @Override
    public void register(User user) {
        // columns yields name, key, id, list id, which matches the placeholder order of both this
        // insert and the update below.
        jdbc.update("INSERT INTO users (name, binary_data_key, id, list_id) VALUES (?, ?, ?, ?)", columns(user));
    }

    @Override
    public void update(User user) {
        jdbc.update("UPDATE users SET name = ?, binary_data_key = ? WHERE id = ? AND list_id = ?", columns(user));
    }

    @Override
    public void delete(User user) {
        jdbc.update("DELETE FROM users WHERE id = ? AND list_id = ?", user.userId().id(),
                user.userList().userListId().id());
    }

    @Override
    public void deleteUsersInList(UserListId userListId) {
        jdbc.update("DELETE FROM users WHERE list_id = ?", userListId.id());
    }

    /**
     * The user of the first list, in the given order, in which the query finds one.
     */
    private Optional<User> findFirst(List<UserListId> userListIds, Function<UserListId, List<UUID>> userIdsInList) {
        // Lists are tried in the given order. For example, with lists [A, B] and a match only in
        // B, A is queried first and then B.
        for (UserListId listId : userListIds) {
            List<UUID> userIds = userIdsInList.apply(listId);
            if (!userIds.isEmpty()) {
                // Only the first id is used. If findById then finds nothing, the later lists are
                // not tried.
                return findById(UserId.of(userIds.get(0)), listId);
            }
        }
        return Optional.empty();
    }

    /**
     * The whole user: local account with devices, ESIA account, accounts, access tokens, second
     * factor.
     */
    private Optional<User> find(UserId userId, UserList userList) {
        UserListId listId = userList.userListId();
        // The binary data key comes back from its serialized string, the reverse of
        // serializeToString in columns.
        Optional<User> found = jdbc.query("SELECT name, binary_data_key FROM users WHERE id = ? AND list_id = ?",
                (rs, row) -> User.create(UserPresentation.create(userId, userList, rs.getString(1),
                        G5AesSivKey.deserializeFromString(rs.getString(2)))), userId.id(), listId.id())
                .stream().findFirst();
        // Sub-records are loaded only when the user row exists, each one by user id and list id.
        found.ifPresent(user -> {
            localAccounts.find(userId, listId).ifPresent(user::registerLocalAccount);
            esiaAccounts.find(userId, listId).ifPresent(user::registerEsiaAccount);
            accounts.findAll(userId, listId).forEach(user::registerAccount);
            accessTokens.findAll(userId, listId).forEach(user::registerAccessToken);
            // The user's own second-factor object is handed to load, instead of the method
            // registering a returned value.
            secondFactors.load(userId, listId, user.secondFactorAuthentication());
        });
        return found;
    }

    private static Object[] columns(User user) {
        // The array order must match the placeholders of both register and update, so reordering
        // it breaks both statements.
        return new Object[] {
            user.presentation(), user.binaryDataKey().serializeToString(), user.userId().id(),
            user.userList().userListId().id()
        };
    }
}
