package com.e1c.g5rt.usermanager.app.external;

/**
 * Учетная запись.
 */
public final class AccountExternal {

    /**
     * An immutable pair of account id and account type; the package-private constructor means only
     * this package creates instances.
     */
    private final String id;
    private final AccountTypeExternal accountTypeExternal;

    /**
     * Создаёт экземпляр учетной записи.
     *
     * @param id                идентификатор учетной записи
     * @param accountTypeExternal тип учетной запись
     */
    AccountExternal(
            String id,
            AccountTypeExternal accountTypeExternal
    ) {
        this.id = id;
        this.accountTypeExternal = accountTypeExternal;
    }

    public String getId() {
        return id;
    }

    public AccountTypeExternal getAccountTypeExternal() {
        return accountTypeExternal;
    }
}
