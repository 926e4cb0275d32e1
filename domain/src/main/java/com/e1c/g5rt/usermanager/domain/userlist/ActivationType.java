/*
 * Maps each activation type to its lowercase text form and back.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * How a user's contact is confirmed.
 */
public enum ActivationType {
    SMS("sms"),
    EMAIL("email");

    private final String type;

    ActivationType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Matches the exact text, so "SMS" or null finds nothing and throws IllegalArgumentException.
     */
    public static ActivationType fromValue(String type) {
        for (ActivationType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown activation type: " + type);
    }
}
