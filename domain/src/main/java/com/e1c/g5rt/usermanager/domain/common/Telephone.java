package com.e1c.g5rt.usermanager.domain.common;

/**
 * A telephone number, compared by its digits and a leading plus.
 */
public final class Telephone extends NormalizedValue {

    private Telephone(String normalized) {
        super(normalized);
    }

    public static Telephone create(String telephone) {
        String trimmed = telephone.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return new Telephone(trimmed.startsWith("+") ? "+" + digits : digits);
    }
}
