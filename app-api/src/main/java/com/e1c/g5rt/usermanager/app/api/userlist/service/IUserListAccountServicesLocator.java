package com.e1c.g5rt.usermanager.app.api.userlist.service;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.Optional;
import java.util.UUID;

/**
 * Finds the settings of a list's account services.
 */
public interface IUserListAccountServicesLocator {

    /**
     * The id of the account service, when the list has settings for it.
     */
    Optional<UUID> findId(UserListId listId, AccountServiceType accountServiceType);
}
