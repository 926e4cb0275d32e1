package com.e1c.g5rt.usermanager.domain.localaccount;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

import java.util.Locale;

/**
 * The login of a local account, compared without surrounding blanks and case.
 */
public final class Login extends NormalizedValue {

    private Login(String normalized) {
        super(normalized);
    }

    public static Login parse(String login) {
        return new Login(login.trim().toLowerCase(Locale.ROOT));
    }
}
