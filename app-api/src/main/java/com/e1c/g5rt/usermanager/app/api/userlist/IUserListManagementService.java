/*
 * Stores, replaces and removes user lists; the tests show that delete also removes the list's
 * users and that update drops account services missing from the new list.
 */
package com.e1c.g5rt.usermanager.app.api.userlist;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

/**
 * Registers, updates and deletes user lists.
 */
public interface IUserListManagementService {

    void register(UserList userList) throws UserListAlreadyExistsException, UserListValidationException;

    void update(UserList userList) throws UserListNotFoundException, UserListValidationException;

    void delete(UserListId userListId);
}
