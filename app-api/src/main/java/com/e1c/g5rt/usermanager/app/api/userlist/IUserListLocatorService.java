/*
 * Looks up user lists by id, by name or all at once. Names may repeat, so a name search returns
 * every match.
 */
package com.e1c.g5rt.usermanager.app.api.userlist;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.List;
import java.util.Optional;

/**
 * Finds user lists.
 */
public interface IUserListLocatorService {

    Optional<UserList> findUserListById(UserListId userListId);

    List<UserList> findUserListByName(String name);

    List<UserList> findAll();
}
