package com.e1c.g5rt.usermanager.registry.userlist;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.List;
import java.util.Optional;

/**
 * Keeps user lists. Finds give whole lists, with capabilities and account service settings.
 */
public interface IUserListRegistry {

    Optional<UserList> findUserListById(UserListId userListId);

    List<UserList> findByIds(List<UserListId> userListIds);

    List<UserList> findUserListsByName(String name);

    List<UserList> findAll();

    /**
     * Registers the list itself: id and name. Its capabilities and settings go to their own
     * registries.
     */
    void register(UserList userList);

    /**
     * Updates the list's name.
     */
    void update(UserList userList);

    /**
     * Deletes the list and all that belongs to it.
     */
    void delete(UserList userList);
}
