/*
 * Checks a password policy and returns a localized message for each broken rule instead of
 * throwing. The static entry point wraps the policy in a single-use instance so the private checks
 * can share it. It runs the length checks, then the previous-password count check, then the null
 * checks, in that order. It returns the collected list, which is empty when the policy is valid.
 */
package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;

import java.util.ArrayList;
import java.util.List;

final class PasswordPolicyValidator {

    private final PasswordPolicy passwordPolicy;

    private PasswordPolicyValidator(PasswordPolicy passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    static List<String> validate(PasswordPolicy passwordPolicy) {
        return new PasswordPolicyValidator(passwordPolicy).validate();
    }

    private List<String> validate() {
        List<String> errors = new ArrayList<>();
        addErrorsOnMinMaxIfNeeded(errors);
        addErrorOnPreviousPasswordsIfNeeded(errors);
        addErrorsOnNulls(errors);
        return errors;
    }

    private void addErrorsOnMinMaxIfNeeded(List<String> errors) {
        // Accepted range is 1 to 99 inclusive; e.g. a minimum of 0 adds one message with arguments
        // 1, 99, 0.
        if (passwordPolicy.getMinimumNumberOfCharacters() < 1 || passwordPolicy.getMinimumNumberOfCharacters() > 99) {
            errors.add(IMessageList.Messages.error_min_length_must_be_greater_than_0_and_less_than_1_got_2(1, 99,
                    passwordPolicy.getMinimumNumberOfCharacters()));
        }

        if (passwordPolicy.getMaximumNumberOfCharacters() < 1 || passwordPolicy.getMaximumNumberOfCharacters() > 99) {
            errors.add(IMessageList.Messages.error_max_length_must_be_greater_than_0_and_less_than_1_got_2(1, 99,
                    passwordPolicy.getMaximumNumberOfCharacters()));
        }

        // Runs regardless of the range checks, so minimum 120 with maximum 0 yields three
        // messages; equal lengths pass.
        if (passwordPolicy.getMaximumNumberOfCharacters() < passwordPolicy.getMinimumNumberOfCharacters()) {
            errors.add(IMessageList.Messages.error_min_length_must_be_less_than_max_length_got_0_1(
                    passwordPolicy.getMinimumNumberOfCharacters(), passwordPolicy.getMaximumNumberOfCharacters()));
        }
    }

    private void addErrorOnPreviousPasswordsIfNeeded(List<String> errors) {
        // Zero is accepted; only negative counts are reported.
        if (passwordPolicy.getProhibitPreviousPasswords() < 0) {
            errors.add(IMessageList.Messages.
                    error_number_of_previous_prohibited_passwords_must_be_greater_than_zero_got_0(
                    passwordPolicy.getProhibitPreviousPasswords()));
        }
    }

    /**
     * The field names are literal strings placed into the message.
     */
    private void addErrorsOnNulls(List<String> errors) {
        if (passwordPolicy.getMustContainSymbol() == null) {
            errors.add(IMessageList.Messages.error_field_0_can_not_be_null("mustContainSymbol"));
        }

        if (passwordPolicy.getAllowedAlphabet() == null) {
            errors.add(IMessageList.Messages.error_field_0_can_not_be_null("allowedAlphabet"));
        }
    }
}
