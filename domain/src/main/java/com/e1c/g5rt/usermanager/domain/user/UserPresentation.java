package com.e1c.g5rt.usermanager.domain.user;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.utils.crypto.G5AesSivKey;

/**
 * What a user is made from: its id, its list, its name and the key of its binary data.
 */
public final class UserPresentation {

    private final UserId userId;
    private final UserList userList;
    private final String name;
    private final G5AesSivKey binaryDataKey;

    private UserPresentation(UserId userId, UserList userList, String name, G5AesSivKey binaryDataKey) {
        this.userId = userId;
        this.userList = userList;
        this.name = name;
        this.binaryDataKey = binaryDataKey;
    }

    /**
     * A null key gets a new one.
     */
    public static UserPresentation create(UserId userId, UserList userList, String name, G5AesSivKey binaryDataKey) {
        return new UserPresentation(userId, userList, name,
                binaryDataKey != null ? binaryDataKey : G5AesSivKey.generate());
    }

    UserId userId() {
        return userId;
    }

    UserList userList() {
        return userList;
    }

    String name() {
        return name;
    }

    G5AesSivKey binaryDataKey() {
        return binaryDataKey;
    }
}
