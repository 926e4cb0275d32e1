package com.e1c.g5rt.usermanager.app.external;

import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;

public final class PasswordPolicyExternal
{
    /**
     * Arguments must follow the constructor's parameter order; swapping the two int bounds or two
     * of the boolean flags would still compile but exchange their meanings.
     */
    public static PasswordPolicyExternal fromDomain(PasswordPolicy passwordPolicy)
    {
        return new PasswordPolicyExternal(
                passwordPolicy.getMinimumNumberOfCharacters(),
                passwordPolicy.getMaximumNumberOfCharacters(),
                passwordPolicy.getMustContainUpperCaseSymbols(),
                passwordPolicy.getMustContainLowerCaseSymbols(),
                passwordPolicy.getMustContainSymbol(),
                passwordPolicy.getMustContainDigit(),
                passwordPolicy.getAllowedAlphabet(),
                passwordPolicy.getProhibitPreviousPasswords()
        );
    }

    /**
     * Minimum and maximum length are copied as plain ints; no check that one does not exceed the
     * other is made here.
     */
    final int minimumNumberOfCharacters;
    final int maximumNumberOfCharacters;

    final boolean mustContainUpperCaseSymbols;
    final boolean mustContainLowerCaseSymbols;
    /**
     * mustContainSymbol and allowedAlphabet are strings passed through unchanged in both
     * directions.
     */
    final String mustContainSymbol;
    final boolean mustContainDigit;
    final String allowedAlphabet;
    final int prohibitPreviousPasswords;

    PasswordPolicyExternal(
            int minimumNumberOfCharacters,
            int maximumNumberOfCharacters,
            boolean mustContainUpperCaseSymbols,
            boolean mustContainLowerCaseSymbols,
            String mustContainSymbol,
            boolean mustContainDigit,
            String allowedAlphabet,
            int prohibitPreviousPasswords)
    {
        this.minimumNumberOfCharacters = minimumNumberOfCharacters;
        this.maximumNumberOfCharacters = maximumNumberOfCharacters;
        this.mustContainUpperCaseSymbols = mustContainUpperCaseSymbols;
        this.mustContainLowerCaseSymbols = mustContainLowerCaseSymbols;
        this.mustContainSymbol = mustContainSymbol;
        this.mustContainDigit = mustContainDigit;
        this.allowedAlphabet = allowedAlphabet;
        this.prohibitPreviousPasswords = prohibitPreviousPasswords;
    }

    /**
     * fromExternalCapabilities calls this only when a policy is present and uses
     * PasswordPolicy.createDefault otherwise.
     */
    public PasswordPolicy toDomain()
    {
        return new PasswordPolicy(
                minimumNumberOfCharacters,
                maximumNumberOfCharacters,
                mustContainUpperCaseSymbols,
                mustContainLowerCaseSymbols,
                mustContainSymbol,
                mustContainDigit,
                allowedAlphabet,
                prohibitPreviousPasswords
        );
    }
}
