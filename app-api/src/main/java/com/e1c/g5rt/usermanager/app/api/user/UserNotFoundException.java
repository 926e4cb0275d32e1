package com.e1c.g5rt.usermanager.app.api.user;

/**
 * No user with this id is in the list.
 */
public final class UserNotFoundException extends RuntimeException {

    public UserNotFoundException(String userId) {
        super(IMessageList.Messages.user_0_not_found(userId));
    }
}
