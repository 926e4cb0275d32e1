/*
 * Wraps a UUID as the id of a gateway; create draws a random one, and of wraps an existing id.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import com.e1c.g5rt.usermanager.domain.common.UuidValue;

import java.util.UUID;

public final class GatewayId extends UuidValue {

    private GatewayId(UUID id) {
        super(id);
    }

    public static GatewayId create() {
        return new GatewayId(UUID.randomUUID());
    }

    public static GatewayId of(UUID id) {
        return new GatewayId(id);
    }
}
