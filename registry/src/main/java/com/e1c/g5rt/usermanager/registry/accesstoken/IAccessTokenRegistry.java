/*
 * Declares how a user's access tokens are kept per user and list: tokens are registered one at a
 * time and deleted all together.
 */
package com.e1c.g5rt.usermanager.registry.accesstoken;

import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

/**
 * Keeps users' access tokens.
 */
public interface IAccessTokenRegistry {

    void registerAccessToken(AccessToken accessToken, UserId userId, UserListId userListId);

    void deleteAccessTokens(UserId userId, UserListId userListId);
}
