package com.e1c.g5rt.usermanager.app.api.userlist;

/**
 * No user list with the given id exists; the message names the list.
 */
public final class UserListNotFoundException extends RuntimeException {

    public UserListNotFoundException(String name) {
        super(IMessageList.Messages.user_list_0_not_found(name));
    }
}
