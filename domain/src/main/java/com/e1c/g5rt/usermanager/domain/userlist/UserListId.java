/*
 * Wraps a UUID as the id of a user list; create draws a random one, while of wraps an id that
 * already exists.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import com.e1c.g5rt.usermanager.domain.common.UuidValue;

import java.util.UUID;

public final class UserListId extends UuidValue {

    private UserListId(UUID id) {
        super(id);
    }

    public static UserListId create() {
        return new UserListId(UUID.randomUUID());
    }

    public static UserListId of(UUID id) {
        return new UserListId(id);
    }
}
