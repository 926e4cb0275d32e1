/*
 * Wraps a UUID as the typed identifier of a user, built from an existing id.
 */
package com.e1c.g5rt.usermanager.domain.user;

import com.e1c.g5rt.usermanager.domain.common.UuidValue;

import java.util.UUID;

public final class UserId extends UuidValue {

    private UserId(UUID id) {
        super(id);
    }

    public static UserId of(UUID id) {
        return new UserId(id);
    }
}
