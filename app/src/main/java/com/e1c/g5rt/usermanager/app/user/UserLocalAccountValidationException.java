/*
 * Validation exception for failed local-account checks; it carries a caller-supplied localized
 * message.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;

/**
 * Checking for local accounts failed.
 */
final class UserLocalAccountValidationException extends UserValidationException {

	/**
	 * The message text is resolved from the supplier by the base class.
	 */
	UserLocalAccountValidationException(ILocalizedStringSupplier messageSupplier) {
		super(messageSupplier);
	}
}
