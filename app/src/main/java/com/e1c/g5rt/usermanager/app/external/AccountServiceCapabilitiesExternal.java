package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;

import java.util.Map;

/**
 * Возможности сервиса учетной записи.
 */
public final class AccountServiceCapabilitiesExternal {

    private final AccountTypeExternal accountTypeExternal;

    private final boolean createUserOnAuth;

    /**
     * The map is stored and returned as passed, with no copy, so changes by the caller or a reader
     * show through this object.
     */
    private final Map<String, String> additional;

    private final boolean isEnabled;

    /**
     * Создаёт экземпляр возможностей сервиса учетной записи.
     *
     * @param accountTypeExternal тип учетной записи
     * @param createUserOnAuth  создавать пользователя при аутентификации
     * @param additional             вспомогательные параметры
     * @param isEnabled            сервис учетной записи включен
     */
    AccountServiceCapabilitiesExternal(
            AccountTypeExternal accountTypeExternal,
            boolean createUserOnAuth,
            Map<String, String> additional,
            @Nullable Boolean isEnabled
    ) {
        this.accountTypeExternal = accountTypeExternal;
        this.createUserOnAuth = createUserOnAuth;
        this.additional = additional;
        // A missing flag means enabled: null and true both give true, and only false disables the
        // service.
        this.isEnabled = isEnabled == null || isEnabled;
    }

    public AccountTypeExternal getAccountTypeExternal() {
        return accountTypeExternal;
    }

    public boolean isCreateUserOnAuth() {
        return createUserOnAuth;
    }

    public Map<String, String> getAdditional() {
        return additional;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
