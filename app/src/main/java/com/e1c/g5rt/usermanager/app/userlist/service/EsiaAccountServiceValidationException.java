/*
 * Rejects ESIA account service settings that failed validation; the constructor hands the
 * superclass a supplier that puts the given error list into one localized message.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import static com.e1c.g5rt.usermanager.app.userlist.service.IMessageList.Messages;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;

import java.util.List;

public final class EsiaAccountServiceValidationException extends UserListValidationException {
    public EsiaAccountServiceValidationException(List<String> errors) {
        super(() -> Messages.error_incorrect_esia_data(errors));
    }
}
