package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;

/**
 * Тип учетной записи.
 */
public final class AccountTypeExternal {

    /**
     * Only serviceId may be null; serviceType has no such annotation and is expected to be set.
     */
    @Nullable
    private final String serviceId;
    private final String serviceType;

    /**
     * Создаёт экземпляр типа учетной записи.
     *
     * @param serviceId   идентификатор сервиса
     * @param serviceType тип сервиса учетной записи
     */
    AccountTypeExternal(
            @Nullable String serviceId,
            String serviceType
    ) {
        this.serviceId = serviceId;
        this.serviceType = serviceType;
    }

    @Nullable
    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }
}
