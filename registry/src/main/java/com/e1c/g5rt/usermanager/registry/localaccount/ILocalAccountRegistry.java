package com.e1c.g5rt.usermanager.registry.localaccount;

import com.e1c.g5rt.usermanager.domain.device.Device;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

/**
 * Keeps users' local accounts and their devices.
 */
public interface ILocalAccountRegistry {

    /**
     * Registers the account without its devices.
     */
    void registerAccount(UserId userId, UserListId userListId, LocalAccount account);

    /**
     * Updates the account without its devices.
     */
    void updateAccount(UserId userId, UserListId userListId, LocalAccount account);

    void registerDevice(UserId userId, UserListId userListId, Device device);

    void deleteDevices(UserId userId, UserListId userListId);
}
