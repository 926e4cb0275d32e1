/*
 * Holds a user's ESIA account and normalizes each identifier on creation, so comparisons and
 * lookups ignore formatting. create turns each non-null string into its value type and leaves each
 * null one null. equals and hashCode then compare the service type and all five identifiers.
 */
package com.e1c.g5rt.usermanager.domain.account;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;

import java.util.Objects;

/**
 * A user's ESIA account; each identifier may be absent. Equal when the type and all identifiers
 * are.
 */
public final class EsiaAccount {

    private final AccountServiceType accountType;
    private final Email email;
    private final Telephone telephone;
    private final Snils snils;
    private final Inn inn;
    private final EsiaId esiaId;

    private EsiaAccount(AccountServiceType accountType, Email email, Telephone telephone, Snils snils, Inn inn,
                        EsiaId esiaId) {
        this.accountType = accountType;
        this.email = email;
        this.telephone = telephone;
        this.snils = snils;
        this.inn = inn;
        this.esiaId = esiaId;
    }

    /**
     * Example normalizing: SNILS "123-456-789 00" becomes "12345678900" and telephone "+7 900 1"
     * becomes "+79001"; email is trimmed and lowercased and the ESIA id is trimmed.
     */
    public static EsiaAccount create(AccountServiceType accountType, String email, String telephone, String snils,
                                     String inn, String esiaId) {
        return new EsiaAccount(accountType,
                email != null ? Email.create(email) : null,
                telephone != null ? Telephone.create(telephone) : null,
                snils != null ? new Snils(snils) : null,
                inn != null ? new Inn(inn) : null,
                esiaId != null ? new EsiaId(esiaId) : null);
    }

    public AccountServiceType accountType() {
        return accountType;
    }

    public Email email() {
        return email;
    }

    public Telephone telephone() {
        return telephone;
    }

    public Snils snils() {
        return snils;
    }

    public Inn inn() {
        return inn;
    }

    public EsiaId esiaId() {
        return esiaId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also returns false for null.
        if (!(o instanceof EsiaAccount)) {
            return false;
        }
        EsiaAccount other = (EsiaAccount) o;
        // Objects.equals lets absent identifiers match, so two accounts that both lack an INN are
        // equal in that field.
        return accountType.equals(other.accountType) && Objects.equals(email, other.email)
                && Objects.equals(telephone, other.telephone) && Objects.equals(snils, other.snils)
                && Objects.equals(inn, other.inn) && Objects.equals(esiaId, other.esiaId);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal accounts have equal hashes.
        return Objects.hash(accountType, email, telephone, snils, inn, esiaId);
    }
}
