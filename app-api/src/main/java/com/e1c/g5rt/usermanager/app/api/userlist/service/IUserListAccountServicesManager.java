package com.e1c.g5rt.usermanager.app.api.userlist.service;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.UUID;

/**
 * Registers, updates and deletes the settings of a list's account services.
 */
public interface IUserListAccountServicesManager {

    /**
     * Returns the id of the account service.
     */
    UUID register(UserListId listId, AccountServiceCapabilities capabilities) throws UserListValidationException;

    void update(UserListId listId, AccountServiceCapabilities capabilities) throws UserListValidationException;

    void delete(UserListId listId, UUID accountServiceId);
}
