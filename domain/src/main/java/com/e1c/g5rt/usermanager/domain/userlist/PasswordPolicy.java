/*
 * Holds a list's password rules as immutable values: length bounds, whether upper case, lower case
 * and digits are required, a required symbol string, an allowed alphabet and how many earlier
 * passwords are barred. The class only carries these rules and checks no password itself. The
 * constructor takes the rules in this fixed order and stores them as given.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * The rules a password of a list's users must follow.
 */
public final class PasswordPolicy {

    private final int minimumNumberOfCharacters;
    private final int maximumNumberOfCharacters;
    private final boolean mustContainUpperCaseSymbols;
    private final boolean mustContainLowerCaseSymbols;
    private final String mustContainSymbol;
    private final boolean mustContainDigit;
    private final String allowedAlphabet;
    /**
     * The count of earlier passwords a new one is compared against; createDefault sets it to 0.
     */
    private final int prohibitPreviousPasswords;

    public PasswordPolicy(int minimumNumberOfCharacters,
                          int maximumNumberOfCharacters,
                          boolean mustContainUpperCaseSymbols,
                          boolean mustContainLowerCaseSymbols,
                          String mustContainSymbol,
                          boolean mustContainDigit,
                          String allowedAlphabet,
                          int prohibitPreviousPasswords) {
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
     * 1 to 99 characters, no other rule.
     */
    public static PasswordPolicy createDefault() {
        // Arguments in constructor order: length 1 to 99, no case or digit requirement, empty
        // symbol and alphabet strings, and 0 earlier passwords.
        return new PasswordPolicy(1, 99, false, false, "", false, "", 0);
    }

    public int getMinimumNumberOfCharacters() {
        return minimumNumberOfCharacters;
    }

    public int getMaximumNumberOfCharacters() {
        return maximumNumberOfCharacters;
    }

    public boolean getMustContainUpperCaseSymbols() {
        return mustContainUpperCaseSymbols;
    }

    public boolean getMustContainLowerCaseSymbols() {
        return mustContainLowerCaseSymbols;
    }

    public String getMustContainSymbol() {
        return mustContainSymbol;
    }

    public boolean getMustContainDigit() {
        return mustContainDigit;
    }

    public String getAllowedAlphabet() {
        return allowedAlphabet;
    }

    public int getProhibitPreviousPasswords() {
        return prohibitPreviousPasswords;
    }
}
