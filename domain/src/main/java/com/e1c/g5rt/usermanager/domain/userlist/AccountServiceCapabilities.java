/*
 * Describes how a list uses one account service: the service type, whether a user is created on
 * authentication, free-form string parameters and an on/off flag. The factory picks the ESIA
 * subclass by the type's isEsia flag, so the instance it returns for an ESIA type already offers
 * the ESIA getters. Equality and hash code cover all four fields, which lets UserList keep these
 * settings in a set.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;

import java.util.Map;
import java.util.Objects;

/**
 * A list's settings of one account service; equal when all four parts are.
 */
public class AccountServiceCapabilities {

    private final AccountServiceType accountServiceType;
    private final boolean createUserOnAuth;
    private final Map<String, String> additional;
    private final boolean enabled;

    AccountServiceCapabilities(AccountServiceType accountServiceType, boolean createUserOnAuth,
                               Map<String, String> additional, boolean enabled) {
        this.accountServiceType = accountServiceType;
        this.createUserOnAuth = createUserOnAuth;
        // Copied into an immutable map so the parameters cannot change after construction; a null
        // map, key or value makes it throw.
        this.additional = Map.copyOf(additional);
        this.enabled = enabled;
    }

    /**
     * Settings of an ESIA service come as {@link EsiaAccountServiceCapabilities}.
     */
    public static AccountServiceCapabilities of(AccountServiceType accountServiceType, boolean createUserOnAuth,
                                                Map<String, String> additional, boolean enabled) {
        return accountServiceType.isEsia()
                ? new EsiaAccountServiceCapabilities(accountServiceType, createUserOnAuth, additional, enabled)
                : new AccountServiceCapabilities(accountServiceType, createUserOnAuth, additional, enabled);
    }

    public AccountServiceType accountServiceType() {
        return accountServiceType;
    }

    public boolean createUserOnAuth() {
        return createUserOnAuth;
    }

    public Map<String, String> additional() {
        return additional;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also accepts the ESIA subclass, so an ESIA instance and a plain one with the
        // same four fields compare equal.
        if (!(o instanceof AccountServiceCapabilities)) {
            return false;
        }
        AccountServiceCapabilities other = (AccountServiceCapabilities) o;
        return accountServiceType.equals(other.accountServiceType) && createUserOnAuth == other.createUserOnAuth
                && additional.equals(other.additional) && enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountServiceType, createUserOnAuth, additional, enabled);
    }
}
