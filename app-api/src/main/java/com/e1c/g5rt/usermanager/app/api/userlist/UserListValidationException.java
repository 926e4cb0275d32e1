package com.e1c.g5rt.usermanager.app.api.userlist;

import com.e1c.g5.i18n.ILocalizedStringSupplier;

/**
 * The user list given breaks a rule; the message is built when it is read.
 */
public class UserListValidationException extends RuntimeException {

    private final transient ILocalizedStringSupplier messageSupplier;

    public UserListValidationException(ILocalizedStringSupplier messageSupplier) {
        this.messageSupplier = messageSupplier;
    }

    @Override
    public String getMessage() {
        return getLocalizedMessage();
    }

    @Override
    public String getLocalizedMessage() {
        return messageSupplier.get();
    }
}
