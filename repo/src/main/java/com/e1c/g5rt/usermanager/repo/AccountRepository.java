/*
 * Stores users' links to outside accounts in the account table. Each row holds the user, the list,
 * an account service type id and the account id. To find the user of an account, the code first
 * resolves the account's service type to its id through AccountServiceTypeRepository, so an
 * account whose type has no registered id matches no row. findAll joins the service type table to
 * rebuild accounts.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.account.IAccountRegistry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class AccountRepository implements IAccountRegistry {

    private final JdbcTemplate jdbc;
    private final AccountServiceTypeRepository accountServiceTypes;

    AccountRepository(DataSource dataSource, AccountServiceTypeRepository accountServiceTypes) {
        this.jdbc = new JdbcTemplate(dataSource);
        this.accountServiceTypes = accountServiceTypes;
    }

    @Override
    public void registerAccount(UserId userId, UserListId userListId, Account account, UUID accountServiceId) {
        // accountServiceId is expected to be an id from account_service_type, since findAll joins
        // on it.
        jdbc.update("INSERT INTO account (user_id, list_id, service_type_id, account_id) VALUES (?, ?, ?, ?)",
                userId.id(), userListId.id(), accountServiceId, account.id());
    }

    @Override
    public void deleteAccounts(UserId userId, UserListId userListId) {
        jdbc.update("DELETE FROM account WHERE user_id = ? AND list_id = ?", userId.id(), userListId.id());
    }

    @Override
    public boolean isAccountExists(Account account, UserListId userListId) {
        return findUserId(account, userListId).isPresent();
    }

    /**
     * The user of the list that has this account.
     */
    Optional<UUID> findUserId(Account account, UserListId userListId) {
        // An unknown service type gives an empty result without querying the account table; when
        // several rows match, the first one returned is used.
        return accountServiceTypes.findId(account.accountType()).flatMap(serviceTypeId -> jdbc.queryForList(
                "SELECT user_id FROM account WHERE list_id = ? AND service_type_id = ? AND account_id = ?",
                UUID.class, userListId.id(), serviceTypeId, account.id()).stream().findFirst());
    }

    List<Account> findAll(UserId userId, UserListId userListId) {
        // This is an inner join, so an account row whose service type id has no row in
        // account_service_type is left out.
        return jdbc.query("SELECT a.account_id, t.service_type, t.service_id FROM account a "
                        + "JOIN account_service_type t ON t.id = a.service_type_id WHERE a.user_id = ? AND a.list_id = ?",
                (rs, row) -> Account.create(AccountServiceTypeRepository.accountServiceType(rs),
                        rs.getString("account_id")), userId.id(), userListId.id());
    }
}
