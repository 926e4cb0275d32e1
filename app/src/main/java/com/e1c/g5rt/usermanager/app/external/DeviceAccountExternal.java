package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;

/**
 * Внешнеее представления учетной записи с привязкой к устройству, поддерживающему биометрию и пин.
 */
public final class DeviceAccountExternal {

    private final String deviceId;
    /**
     * Either key may be null, so a device can have a biometrics key only, a PIN key only, or
     * neither; deviceId carries no such annotation.
     */
    @Nullable
    private final String biometricsPublicKey;
    @Nullable
    private final String pinPublicKey;

    /**
     * Создаёт экземпляр внешнего представления учетной записи с привязкой к устройству.
     *
     * @param deviceId             идентификатор устройства
     * @param biometricsPublicKey публичный ключ биометрии
     * @param pinPublicKey         публичный ключ пина
     */
    DeviceAccountExternal(
            String deviceId,
            @Nullable String biometricsPublicKey,
            @Nullable String pinPublicKey
    ) {
        this.deviceId = deviceId;
        this.biometricsPublicKey = biometricsPublicKey;
        this.pinPublicKey = pinPublicKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getBiometricsPublicKey() {
        return biometricsPublicKey;
    }

    @Nullable
    public String getPinPublicKey() {
        return pinPublicKey;
    }
}
