package com.e1c.g5rt.usermanager.domain.account;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;

/**
 * A user's account in an outside account service.
 */
public final class Account {

    private final AccountServiceType accountType;
    private final String id;

    private Account(AccountServiceType accountType, String id) {
        this.accountType = accountType;
        this.id = id;
    }

    public static Account create(AccountServiceType accountType, String id) {
        return new Account(accountType, id);
    }

    public String id() {
        return id;
    }

    public AccountServiceType accountType() {
        return accountType;
    }

    /**
     * The service type, the service id when there is one, and the account id, joined by colons.
     */
    public String stringPresentation() {
        return accountType.serviceType().name() + (accountType.serviceId() != null ? ":" + accountType.serviceId() : "")
                + ":" + id;
    }
}
