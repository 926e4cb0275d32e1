/*
 * Raised when a password policy fails validation; the base exception gets a supplier that formats
 * the validator's messages into one localized message.
 */
package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;

import java.util.List;

@SuppressWarnings("PMD.MutableException")
final class PasswordPolicyValidationException extends UserListValidationException {

    PasswordPolicyValidationException(List<String> errors) {
        super(() -> IMessageList.Messages.error_incorrect_password_policy_errors_0(errors));
    }
}
