package com.e1c.g5rt.usermanager.domain.common;

import java.util.UUID;

/**
 * An identifier that wraps a UUID; equal when the class and the UUID are.
 */
public abstract class UuidValue {

    private final UUID id;

    protected UuidValue(UUID id) {
        this.id = id;
    }

    public UUID id() {
        return id;
    }

    public String asString() {
        return id.toString();
    }

    @Override
    public String toString() {
        return id.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && id.equals(((UuidValue) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
