/*
 * Looks up user lists by id, by several ids, by name, or all at once. Null arguments are rejected
 * with IllegalArgumentException. Each query is then delegated to the user list registry inside a
 * callback of the inherited transaction template, and that callback's result is returned as is.
 */
package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListLocatorService;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.userlist.IUserListRegistry;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The {@code UserListLocatorService} is the implementation of {@code IUserListLocatorService}.
 */
@Service("UserManager.UserListLocatorService")
final class UserListLocatorService extends BaseService implements IUserListLocatorService {

    @Autowired
    IUserListRegistry userListRegistry;

    @Nonnull
    @Override
    public Optional<UserList> findUserListById(final UserListId userListId) {
        // The check runs before the transaction callback, so a null id never reaches the registry.
        Preconditions.checkArgument(userListId != null, "userListId must not be null");
        return txTemplate.execute(status -> userListRegistry.findUserListById(userListId));
    }

    /**
     * Same pattern for a batch; how ids with no stored list are handled is left to the registry.
     */
    public List<UserList> findByIds(final List<UserListId> userListIds) {
        Preconditions.checkArgument(userListIds != null, "userListIds must not be null");
        return txTemplate.execute(status -> userListRegistry.findByIds(userListIds));
    }

    @Nonnull
    @Override
    public List<UserList> findUserListByName(final String name) {
        // Only null is rejected; an empty name is passed on to the registry.
        Preconditions.checkArgument(name != null, "user list name must not be null");
        return txTemplate.execute(status -> userListRegistry.findUserListsByName(name));
    }

    @Nonnull
    @Override
    public List<UserList> findAll() {
        return txTemplate.execute(status -> userListRegistry.findAll());
    }
}
