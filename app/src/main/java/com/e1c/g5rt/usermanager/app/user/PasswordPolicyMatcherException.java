/*
 * Validation exception that carries every password policy violation found by the matcher. Its
 * localized message joins the header with those violations.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5.i18n.ISupplier;
import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Exception is threw if user's given password doesn't match password policy for the userlist.
 */
final class PasswordPolicyMatcherException extends UserValidationException {
	/**
	 * List owned by the collector that built it; each entry is resolved only when the message is
	 * read.
	 */
	private final List<ILocalizedStringSupplier> errors;

	PasswordPolicyMatcherException(List<ILocalizedStringSupplier> errors) {
		// The base message is the header fragment, and the causes are appended on top of it.
		super(IMessageList.Messages::password_must_match_password_policy_errors_0);
		this.errors = errors;
	}

	@Override
	public String getLocalizedMessage() {
		// One violation stays on the same line after a space. Several violations each go on their
		// own line, for example "header\nfragmentA\nfragmentB".
		String causes = errors.size() == 1
				? " " + errors.get(0).get()
				: "\n" + errors.stream().map(ISupplier::get).collect(Collectors.joining("\n"));
		return super.getLocalizedMessage() + causes;
	}
}
