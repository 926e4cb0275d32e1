/*
 * Holds one second-factor type with its parameter map as an immutable value, so instances with the
 * same type and equal maps are interchangeable in sets and lists.
 */
package com.e1c.g5rt.usermanager.domain.secondfactor;

import java.util.Map;
import java.util.Objects;

/**
 * One way of a second factor and its parameters; equal when both are.
 */
public final class SecondFactor {

    private final SecondFactorType type;
    private final Map<String, String> params;

    SecondFactor(SecondFactorType type, Map<String, String> params) {
        this.type = type;
        // Map.copyOf snapshots the parameters and rejects null keys or values.
        this.params = Map.copyOf(params);
    }

    public SecondFactorType type() {
        return type;
    }

    public Map<String, String> params() {
        return params;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecondFactor && type == ((SecondFactor) o).type && params.equals(((SecondFactor) o).params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, params);
    }
}
