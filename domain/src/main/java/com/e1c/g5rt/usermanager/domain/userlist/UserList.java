/*
 * Represents a user list: a fixed id, name and capabilities, plus a growing set of per-service
 * settings. The set is a LinkedHashSet, so settings keep their registration order and one equal to
 * a setting already held is not added again. Lookup by service type scans the set in that order
 * and returns the first match.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A list of users with its capabilities and the settings of its account services.
 */
public final class UserList {

    private final UserListId userListId;
    private final String name;
    private final UserListCapabilities capabilities;
    private final Set<AccountServiceCapabilities> accountServiceCapabilities = new LinkedHashSet<>();

    private UserList(UserListId userListId, String name, UserListCapabilities capabilities) {
        this.userListId = userListId;
        this.name = name;
        this.capabilities = capabilities;
    }

    public static UserList create(UserListId userListId, String name, UserListCapabilities capabilities) {
        return new UserList(userListId, name, capabilities);
    }

    public UserListId userListId() {
        return userListId;
    }

    public String name() {
        return name;
    }

    public UserListCapabilities capabilities() {
        return capabilities;
    }

    public Set<AccountServiceCapabilities> accountServiceCapabilities() {
        // A read-only view over the live set.
        return Collections.unmodifiableSet(accountServiceCapabilities);
    }

    /**
     * The settings of the given account service, or null when the list has none.
     */
    public AccountServiceCapabilities accountServiceCapabilities(AccountServiceType accountServiceType) {
        // Settings for the same type that differ in another field can both be in the set; this
        // lookup then returns the one registered first.
        return accountServiceCapabilities.stream()
                .filter(capabilities -> capabilities.accountServiceType().equals(accountServiceType))
                .findFirst()
                .orElse(null);
    }

    public void registerAccountServiceCapability(AccountServiceCapabilities capabilities) {
        accountServiceCapabilities.add(capabilities);
    }
}
