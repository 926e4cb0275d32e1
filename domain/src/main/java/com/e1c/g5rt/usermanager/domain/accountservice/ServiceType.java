package com.e1c.g5rt.usermanager.domain.accountservice;

/**
 * The kinds of outside account services.
 */
public enum ServiceType {
    ESIA,
    OIDC;

    /**
     * The type of the given name, in any case, or null when there is none.
     */
    public static ServiceType fromString(String name) {
        for (ServiceType value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
