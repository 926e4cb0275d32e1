package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

/**
 * Внешнее представление учетной записи Esia.
 */
public final class EsiaAccountExternal {

    /**
     * Only the account type is marked non-null; every contact and identity field below may be
     * absent.
     */
    private final AccountTypeExternal accountTypeExternal;

    @Nullable
    private final String email;

    @Nullable
    private final String telephone;

    @Nullable
    private final String snils;

    @Nullable
    private final String inn;

    @Nullable
    private final String esiaId;

    /**
     * Создаёт экземпляр внешнего представления учетной записи Esia.
     *
     * @param accountTypeExternal тип аккаунта
     * @param email                 email
     * @param telephone             телефон
     * @param snils                 snils
     * @param inn                   inn
     * @param esiaId                id учетной записи
     */
    public EsiaAccountExternal(
            @Nonnull AccountTypeExternal accountTypeExternal,
            @Nullable String email,
            @Nullable String telephone,
            @Nullable String snils,
            @Nullable String inn,
            @Nullable String esiaId
    ) {
        this.accountTypeExternal = accountTypeExternal;
        this.email = email;
        this.telephone = telephone;
        this.snils = snils;
        this.inn = inn;
        this.esiaId = esiaId;
    }

    public AccountTypeExternal getAccountTypeExternal() {
        return accountTypeExternal;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSnils() {
        return snils;
    }

    public String getInn() {
        return inn;
    }

    public String getEsiaId() {
        return esiaId;
    }
}
