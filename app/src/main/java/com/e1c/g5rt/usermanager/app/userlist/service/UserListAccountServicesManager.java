/*
 * Creates, updates and deletes the account service settings attached to a user list. Two
 * registries work together: one holds account service types without regard to any list and hands
 * out their ids, and the other stores each list's capabilities keyed by the list and that id.
 * Every public method runs inside one txTemplate transaction, and register and update validate
 * ESIA settings before they touch either registry.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesManager;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.EsiaAccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.accountservice.IAccountServiceTypeRegistry;
import com.e1c.g5rt.usermanager.registry.userlist.accountservice.IUserListAccountServicesRegistry;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.AccountServiceTypeManager")
final class UserListAccountServicesManager extends BaseService implements IUserListAccountServicesManager {
    private final IAccountServiceTypeRegistry servicesRegistry;
    private final IUserListAccountServicesRegistry capabilitiesRegistry;

    @Autowired
    UserListAccountServicesManager(IAccountServiceTypeRegistry accountServiceTypeRegistry,
                                   IUserListAccountServicesRegistry accountServiceCapabilitiesRegistry) {
        this.servicesRegistry = accountServiceTypeRegistry;
        this.capabilitiesRegistry = accountServiceCapabilitiesRegistry;
    }


    @Override
    public UUID register(UserListId listId, AccountServiceCapabilities capabilities) throws UserListValidationException {
        return txTemplate.execute(transactionStatus -> {
            validateIfEsiaService(capabilities);
            // The conflict check comes before any write, so a duplicate request leaves no new
            // service type behind; registering the same type twice on one list fails the second
            // time.
            if (capabilitiesRegistry.findId(listId, capabilities.accountServiceType()).isPresent()) {
                throw new UserListAccountServiceCreateConflictException(listId, capabilities.accountServiceType());
            }

            // Reuses the type's id when the type is already known, and otherwise registers the
            // type and takes the new id; this id is also the method's return value and the key
            // that delete expects.
            var serviceId = servicesRegistry.findId(capabilities.accountServiceType())
                .orElseGet(() -> servicesRegistry.register(capabilities.accountServiceType()));

            capabilitiesRegistry.register(listId, serviceId, capabilities);
            return serviceId;
        });
    }

    @Override
    public void delete(UserListId listId, UUID accountServiceId) {
        txTemplate.executeWithoutResult(transactionStatus -> {
            capabilitiesRegistry.delete(listId, accountServiceId);
        });
    }

    /**
     * Removes the settings of every account service of the list; this method does not touch the
     * service type registry.
     */
    public void deleteAll(UserListId listId) {
        txTemplate.executeWithoutResult((transactionStatus) -> {
            capabilitiesRegistry.deleteAll(listId);
        });
    }

    @Override
    public void update(UserListId listId, AccountServiceCapabilities capabilities) throws UserListValidationException {
        txTemplate.executeWithoutResult(transactionStatus -> {
            validateIfEsiaService(capabilities);
            AccountServiceType accountServiceType = capabilities.accountServiceType();
            // Update never creates settings: a type with no stored entry for this list raises
            // UserListAccountServiceDoNotExistException.
            UUID accountServiceId = capabilitiesRegistry.findId(listId, accountServiceType)
                .orElseThrow(() -> new UserListAccountServiceDoNotExistException(listId, accountServiceType));
            capabilitiesRegistry.update(listId, accountServiceId, capabilities);
        });
    }

    /**
     * Non-ESIA types pass without checks; for ESIA types all validator errors are gathered first
     * and thrown together in one exception.
     */
    private void validateIfEsiaService(AccountServiceCapabilities capabilities) {
        if (!capabilities.accountServiceType().isEsia()) {
            return;
        }
        var serviceCapabilities = EsiaAccountServiceCapabilities.of(capabilities);
        var errors = EsiaAccountServicesValidator.validate(serviceCapabilities);
        if (!errors.isEmpty()) {
            throw new EsiaAccountServiceValidationException(errors);
        }
    }
}
