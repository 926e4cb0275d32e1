package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;

/**
 * Exception is threw if it's trying bound already bound account.
 */
final class AccountAlreadyBoundedException extends UserValidationException {
	AccountAlreadyBoundedException(String accPresentation) {
		// The captured presentation fills the {0} slot when the message is produced.
		super(() -> IMessageList.Messages.error_account_is_bound_to_other_user(accPresentation));
	}
}
