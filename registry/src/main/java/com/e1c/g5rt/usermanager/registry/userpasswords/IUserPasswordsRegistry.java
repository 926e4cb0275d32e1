/*
 * Declares how password histories are kept: a whole history is registered, found by user and list,
 * or deleted.
 */
package com.e1c.g5rt.usermanager.registry.userpasswords;

import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.domain.userpasswords.UserPasswords;

import java.util.Optional;

/**
 * Keeps users' password histories.
 */
public interface IUserPasswordsRegistry {

    void registerUserPasswords(UserPasswords userPasswords);

    /**
     * Empty when the user has no kept history.
     */
    Optional<UserPasswords> findUserPasswordsByUserId(UserId userId, UserListId userListId);

    void deleteUserPasswords(UserId userId, UserListId userListId);
}
