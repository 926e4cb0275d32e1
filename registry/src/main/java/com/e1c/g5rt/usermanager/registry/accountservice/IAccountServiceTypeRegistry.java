package com.e1c.g5rt.usermanager.registry.accountservice;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;

import java.util.Optional;
import java.util.UUID;

/**
 * Keeps the account services that lists share, each under an id.
 */
public interface IAccountServiceTypeRegistry {

    Optional<UUID> findId(AccountServiceType accountServiceType);

    /**
     * Returns the new id.
     */
    UUID register(AccountServiceType accountServiceType);
}
