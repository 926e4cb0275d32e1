package com.e1c.g5rt.usermanager.domain.device;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

/**
 * The id of an application instance on a user's device.
 */
public final class DeviceId extends NormalizedValue {

    private DeviceId(String id) {
        super(id);
    }

    public static DeviceId parse(String id) {
        return new DeviceId(id.trim());
    }

    public String asString() {
        return toNormalizedString();
    }
}
