/*
 * Declares how a list's capabilities are kept, registered and deleted by list id.
 */
package com.e1c.g5rt.usermanager.registry.userlist.capabilities;

import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

/**
 * Keeps lists' capabilities.
 */
public interface IUserListCapabilitiesRegistry {

    void register(UserListId userListId, UserListCapabilities capabilities);

    void delete(UserListId userListId);
}
