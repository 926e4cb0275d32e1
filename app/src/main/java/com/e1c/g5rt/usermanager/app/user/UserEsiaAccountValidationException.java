package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;

/**
 * Exception is threw if it's trying bound already bound account parameter.
 */
final class UserEsiaAccountValidationException extends UserValidationException {
	/**
	 * The caller supplies the message text, which is resolved only when read.
	 */
	UserEsiaAccountValidationException(ILocalizedStringSupplier stringSupplier) {
		super(stringSupplier);
	}
}
