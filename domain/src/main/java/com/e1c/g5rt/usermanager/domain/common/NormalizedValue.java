package com.e1c.g5rt.usermanager.domain.common;

/**
 * A value kept in its normalized string form; equal when the class and that form are.
 */
public abstract class NormalizedValue {

    private final String normalized;

    protected NormalizedValue(String normalized) {
        this.normalized = normalized;
    }

    public String toNormalizedString() {
        return normalized;
    }

    @Override
    public String toString() {
        return normalized;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && normalized.equals(((NormalizedValue) o).normalized);
    }

    @Override
    public int hashCode() {
        return normalized.hashCode();
    }
}
