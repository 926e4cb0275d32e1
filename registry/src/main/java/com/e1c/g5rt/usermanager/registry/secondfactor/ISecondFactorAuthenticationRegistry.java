/*
 * Declares how a user's second factor settings are kept per list: register writes them and delete
 * removes them.
 */
package com.e1c.g5rt.usermanager.registry.secondfactor;

import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorAuthentication;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

/**
 * Keeps users' second factor settings.
 */
public interface ISecondFactorAuthenticationRegistry {

    void register(UserId userId, UserListId userListId, SecondFactorAuthentication secondFactorAuthentication);

    void delete(UserId userId, UserListId userListId);
}
