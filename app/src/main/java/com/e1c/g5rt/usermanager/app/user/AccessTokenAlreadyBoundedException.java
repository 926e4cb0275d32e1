package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;

/**
 * Exception is threw if it's trying bound already bound access token.
 */
class AccessTokenAlreadyBoundedException extends UserValidationException {

	AccessTokenAlreadyBoundedException() {
		// The method reference defers the lookup, so the text is resolved only when the message is
		// read.
		super(IMessageList.Messages::error_access_token_is_bounded_to_another_account);
	}
}
