package com.e1c.g5rt.usermanager.domain.device;

import com.e1c.g5rt.bytes.ByteString;

import java.util.EnumMap;
import java.util.Map;

/**
 * A user's device and the public keys it signs in with.
 */
public final class Device {

    private final DeviceId id;
    private final Map<PublicKeyType, ByteString> publicKeys = new EnumMap<>(PublicKeyType.class);

    private Device(DeviceId id) {
        this.id = id;
    }

    public static Device create(DeviceId id) {
        return new Device(id);
    }

    public DeviceId id() {
        return id;
    }

    public void register(PublicKeyType type, ByteString publicKey) {
        publicKeys.put(type, publicKey);
    }

    /**
     * The key of the given type, or null when the device has none.
     */
    public ByteString getPublicKeyFor(PublicKeyType type) {
        return publicKeys.get(type);
    }
}
