package com.e1c.g5rt.usermanager.app.api.user;

/**
 * A user with this id is already in the list.
 */
public final class UserAlreadyExistsException extends RuntimeException {

    public UserAlreadyExistsException(String userId, String listName) {
        super(IMessageList.Messages.user_0_already_exists_in_user_list_1(userId, listName));
    }
}
