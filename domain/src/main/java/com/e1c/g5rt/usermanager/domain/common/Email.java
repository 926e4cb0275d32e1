package com.e1c.g5rt.usermanager.domain.common;

import java.util.Locale;

/**
 * An email address, compared without surrounding blanks and case.
 */
public final class Email extends NormalizedValue {

    private Email(String normalized) {
        super(normalized);
    }

    public static Email create(String email) {
        return new Email(email.trim().toLowerCase(Locale.ROOT));
    }
}
