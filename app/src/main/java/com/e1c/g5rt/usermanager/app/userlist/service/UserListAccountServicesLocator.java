/*
 * Answers read-only queries about which account services a user list has configured. Each method
 * wraps one IUserListAccountServicesRegistry call in the txTemplate inherited from BaseService and
 * returns the registry's result, so every lookup runs inside its own transaction.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesLocator;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.userlist.accountservice.IUserListAccountServicesRegistry;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.AccountServiceTypeLocator")
final class UserListAccountServicesLocator extends BaseService implements IUserListAccountServicesLocator {

    private final IUserListAccountServicesRegistry userListAccountServicesRegistry;

    @Autowired
    UserListAccountServicesLocator(IUserListAccountServicesRegistry userListAccountServicesRegistry) {
        this.userListAccountServicesRegistry = userListAccountServicesRegistry;
    }

    /**
     * Looks up the capabilities stored for the list under a service id, the same id that
     * UserListAccountServicesManager.register returns.
     */
    @Nonnull
    public Optional<AccountServiceCapabilities> find(UserListId listId, UUID serviceId) {
        return txTemplate.execute(transactionState ->
            userListAccountServicesRegistry.find(listId, serviceId)
        );
    }

    /**
     * Maps an account service type to the id it is stored under for this list; the manager uses
     * the same registry query to detect conflicts and to find settings for update.
     */
    @Nonnull
    @Override
    public Optional<UUID> findId(UserListId listId, AccountServiceType accountServiceType) {
        return txTemplate.execute(transactionState -> userListAccountServicesRegistry.findId(listId, accountServiceType));
    }

    @Nonnull
    public Set<AccountServiceCapabilities> findAll(UserListId listId) {
        return txTemplate.execute(transactionState -> userListAccountServicesRegistry.findAll(listId));
    }
}
