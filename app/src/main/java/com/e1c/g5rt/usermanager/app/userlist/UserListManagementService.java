/*
 * Registers, updates and deletes user lists together with their general capabilities and their
 * per-account-service capabilities. Register and update validate the password policy and SMTP
 * gateways before the transaction callback, then do all registry reads and writes inside one
 * transaction-template callback. Update reads the stored list and diffs its account-service
 * capabilities against the new ones, while general capabilities are deleted and registered again.
 * Delete removes the list's users before the list itself.
 */
package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListManagementService;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListAlreadyExistsException;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListNotFoundException;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesLocator;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesManager;
import com.e1c.g5rt.usermanager.app.userlist.service.UserListAccountServiceDoNotExistException;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.user.IUserRegistry;
import com.e1c.g5rt.usermanager.registry.userlist.IUserListRegistry;
import com.e1c.g5rt.usermanager.registry.userlist.capabilities.IUserListCapabilitiesRegistry;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The {@code UserListManagementService} is the service to work with user lists at management level.
 */
@Service("UserManager.UserListManagementService")
final class UserListManagementService extends BaseService implements IUserListManagementService {

    @Autowired
    private IUserListRegistry userListRegistry;
    @Autowired
    private IUserRegistry userRegistry;
    @Autowired
    private IUserListAccountServicesManager userListAccountServicesManager;
    @Autowired
    private IUserListAccountServicesLocator userListAccountServicesLocator;
    @Autowired
    private IUserListCapabilitiesRegistry userListCapabilitiesRegistry;


    @Override
    public void register(final UserList userList)
            throws UserListAlreadyExistsException, UserListValidationException {

        // Validation happens before the transaction callback, so invalid input throws a validation
        // exception without touching any registry.
        Preconditions.checkArgument(userList != null, "user list must not be null");
        checkUserList(userList);

        txTemplate.executeWithoutResult(transactionStatus -> {
            // The existence check shares the callback with the writes; a duplicate id throws
            // UserListAlreadyExistsException with the raw id.
            if (userListRegistry.findUserListById(userList.userListId()).isPresent()) {
                throw new UserListAlreadyExistsException(userList.userListId().id());
            }
            // The list is stored first, then its account-service capabilities, then its general
            // capabilities, all under the same list id.
            userListRegistry.register(userList);
            registerAccountServiceCapabilities(userList);
            registerCapabilities(userList);
        });
    }

    @Override
    public void update(UserList userList) {
        // Validation precedes the lookup, so an invalid list is rejected even if no list with its
        // id exists.
        checkUserList(userList);

        final UserListId userListId = userList.userListId();
        txTemplate.executeWithoutResult(transactionStatus -> {
            // The stored copy is needed for the account-service diff below; a missing list throws
            // UserListNotFoundException carrying the name rather than the id.
            final UserList original = userListRegistry.findUserListById(userListId)
                    .orElseThrow(() -> new UserListNotFoundException(userList.name()));

            userListRegistry.update(userList);
            updateAccountServiceCapabilities(original, userList);
            updateCapabilities(userList);
        });
    }

    @Override
    public void delete(final UserListId userListId) {
        Preconditions.checkArgument(userListId != null, "user list id must not be null");
        txTemplate.executeWithoutResult(transactionStatus -> {
            // Users go first, then the list; for an id with no stored list, deleteUsersInList is
            // still called and nothing else happens.
            userRegistry.deleteUsersInList(userListId);
            userListRegistry.findUserListById(userListId)
                    .ifPresent(userList -> userListRegistry.delete(userList));
        });
    }

    private void updateCapabilities(UserList userList) {
        final UserListId listId = userList.userListId();
        final UserListCapabilities capabilities = userList.capabilities();

        // Replaces the capabilities wholesale by deleting and registering again, so no field-level
        // comparison is needed.
        userListCapabilitiesRegistry.delete(listId);
        userListCapabilitiesRegistry.register(listId, capabilities);
    }

    private void registerCapabilities(UserList userList) {
        userListCapabilitiesRegistry.register(userList.userListId(), userList.capabilities());
    }

    private void registerAccountServiceCapabilities(UserList userList) {
        // One registration per account-service entry; an empty set registers nothing.
        userList.accountServiceCapabilities().forEach(capabilities -> {
            userListAccountServicesManager.register(userList.userListId(), capabilities);
        });
    }

    private void checkUserList(UserList userList) {
        // Password policy errors are thrown first; SMTP gateways are checked only when the policy
        // passes, so a list with both problems reports only the policy errors.
        List<String> errors = PasswordPolicyValidator.validate(userList.capabilities().getPasswordPolicy());
        if (!errors.isEmpty()) {
            throw new PasswordPolicyValidationException(errors);
        }

        errors = SmtpGatewaysValidator.validate(userList.capabilities().smtpGateways());
        if (!errors.isEmpty()) {
            throw new SmtpGatewaysValidationException(errors);
        }
    }

    /**
     * Synchronizes account service capabilities manually: registers new ones, updates changed ones
     * and deletes the ones that are no longer present.
     * @param oldOne an old user list
     * @param newOne a new user list
     */
    private void updateAccountServiceCapabilities(final UserList oldOne, final UserList newOne) {
        final UserListId userListId = newOne.userListId();
        // Keyed by account-service type; Collectors.toMap throws IllegalStateException if the
        // stored list has two entries with the same type. Matched types are removed below, so the
        // entries left afterwards are the ones to delete.
        final Map<AccountServiceType, AccountServiceCapabilities> oldServiceCapabilities = oldOne.accountServiceCapabilities()
                .stream()
                .collect(Collectors.toMap(AccountServiceCapabilities::accountServiceType, item -> item));
        final Set<AccountServiceCapabilities> newServiceCapabilities = newOne.accountServiceCapabilities();

        // Example: stored {A, B}, new {A2, C}, where A2 has the type of A but is not equal to it.
        // C is registered, A2 is updated and A is removed from the map, which leaves B to be
        // deleted.
        newServiceCapabilities.forEach(item -> {
            AccountServiceType accountServiceType = item.accountServiceType();
            AccountServiceCapabilities oldCapabilities = oldServiceCapabilities.get(accountServiceType);
            if (oldCapabilities == null) {
                userListAccountServicesManager.register(userListId, item);
                return;
            }

            // Entries equal to the stored ones cause no write.
            if (!item.equals(oldCapabilities)) {
                userListAccountServicesManager.update(userListId, item);
            }

            oldServiceCapabilities.remove(accountServiceType);
        });

        oldServiceCapabilities.keySet().forEach(ast -> {
            // Deletion needs the stored account-service id, looked up by list id and type; if none
            // is found, UserListAccountServiceDoNotExistException aborts the update.
            final UUID accountServiceId = userListAccountServicesLocator.findId(userListId, ast).orElseThrow(
                    () -> new UserListAccountServiceDoNotExistException(userListId, ast));
            userListAccountServicesManager.delete(userListId, accountServiceId);
        });
    }
}
