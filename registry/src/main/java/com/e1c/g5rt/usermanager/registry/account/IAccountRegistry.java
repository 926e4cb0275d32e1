package com.e1c.g5rt.usermanager.registry.account;

import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.UUID;

/**
 * Keeps users' accounts in outside account services.
 */
public interface IAccountRegistry {

    void registerAccount(UserId userId, UserListId userListId, Account account, UUID accountServiceId);

    void deleteAccounts(UserId userId, UserListId userListId);

    /**
     * Whether any user of the list has this account.
     */
    boolean isAccountExists(Account account, UserListId userListId);
}
