/*
 * Declares how each list's account service settings are kept, keyed by list and account service
 * id. findId gives the id that a service type has in the list, and deleteAll clears all of a
 * list's settings.
 */
package com.e1c.g5rt.usermanager.registry.userlist.accountservice;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps lists' settings of account services, each under the id of its account service.
 */
public interface IUserListAccountServicesRegistry {

    Optional<AccountServiceCapabilities> find(UserListId listId, UUID accountServiceId);

    Optional<UUID> findId(UserListId listId, AccountServiceType accountServiceType);

    /**
     * Gives the list's settings without the ids they are kept under.
     */
    Set<AccountServiceCapabilities> findAll(UserListId listId);

    void register(UserListId listId, UUID accountServiceId, AccountServiceCapabilities capabilities);

    void update(UserListId listId, UUID accountServiceId, AccountServiceCapabilities capabilities);

    void delete(UserListId listId, UUID accountServiceId);

    void deleteAll(UserListId listId);
}
