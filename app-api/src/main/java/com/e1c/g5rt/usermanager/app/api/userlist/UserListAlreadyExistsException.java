package com.e1c.g5rt.usermanager.app.api.userlist;

import java.util.UUID;

/**
 * A user list with this id already exists.
 */
public final class UserListAlreadyExistsException extends RuntimeException {

    public UserListAlreadyExistsException(UUID userListId) {
        super(IMessageList.Messages.user_list_0_already_exists(userListId));
    }
}
