/*
 * Names an outside account service by its kind and an optional id that tells apart several
 * services of one kind. Equality covers both parts, so two ESIA services with different ids are
 * different keys.
 */
package com.e1c.g5rt.usermanager.domain.accountservice;

import java.util.Objects;

/**
 * An outside account service: its kind and, where there are several of a kind, its id.
 */
public final class AccountServiceType {

    private final ServiceType serviceType;
    private final String serviceId;

    private AccountServiceType(ServiceType serviceType, String serviceId) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
    }

    public static AccountServiceType of(ServiceType serviceType, String serviceId) {
        return new AccountServiceType(serviceType, serviceId);
    }

    public ServiceType serviceType() {
        return serviceType;
    }

    public String serviceId() {
        return serviceId;
    }

    /**
     * Looks only at the kind, so every ESIA service counts, whatever its id.
     */
    public boolean isEsia() {
        return serviceType == ServiceType.ESIA;
    }

    @Override
    public boolean equals(Object o) {
        // serviceId may be null; two services of one kind, both without an id, are equal.
        return o instanceof AccountServiceType
                && serviceType == ((AccountServiceType) o).serviceType
                && Objects.equals(serviceId, ((AccountServiceType) o).serviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceType, serviceId);
    }
}
