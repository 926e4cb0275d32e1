/*
 * Top-level record of an exported user list: optional id, name, capabilities, account-service
 * capabilities and the list's users. Both constructors are package-private. The four-argument form
 * delegates to the five-argument one with a null id.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class UserListExternal {
    @Nullable
    private final UUID userListId;
    private final String name;
    private final UserListCapabilitiesExternal capabilities;
    private final Set<AccountServiceCapabilitiesExternal> accountServiceCapabilities;
    private final List<UserExternal> users;

    UserListExternal(String name,
                     UserListCapabilitiesExternal capabilities,
                     Set<AccountServiceCapabilitiesExternal> accountServiceCapabilities,
                     List<UserExternal> users) {
        this(null, name, capabilities, accountServiceCapabilities, users);
    }

    UserListExternal(UUID userListId,
                     String name,
                     UserListCapabilitiesExternal capabilities,
                     Set<AccountServiceCapabilitiesExternal> accountServiceCapabilities,
                     List<UserExternal> users) {

        this.userListId = userListId;
        this.name = name;
        this.capabilities = capabilities;
        this.accountServiceCapabilities = accountServiceCapabilities;
        this.users = users;
    }

    @Nullable
    public UUID getUserListId() {
        return userListId;
    }
    public String getName() {
        return name;
    }
    public UserListCapabilitiesExternal getCapabilities() {
        return capabilities;
    }
    public Set<AccountServiceCapabilitiesExternal> getAccountServiceCapabilities() {
        return accountServiceCapabilities;
    }
    /**
     * The importer iterates this list right after registering the user list, so imported data must
     * not leave it null.
     */
    public List<UserExternal> getUsers() {
        return users;
    }
}
