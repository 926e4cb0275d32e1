/*
 * Jackson mix-in for the self-registration settings: three boolean flags read through a creator
 * and written from the annotated fields, with unknown keys ignored.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson constructor mapper definition for UserSelfRegistrationExternal class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class UserSelfRegistrationExternalMixin {
	/*
	 * { "is-enabled": <boolean>, "is-telephone-required": <boolean>, "is-email-required": <boolean> }
	 */

	@JsonProperty("is-enabled")
	private boolean isEnabled;

	/**
	 * Primitive flags default to false when their key is absent from the input.
	 */
	@JsonProperty("is-telephone-required")
	private boolean isTelephoneRequired;

	@JsonProperty("is-email-required")
	private boolean isEmailRequired;

	/**
	 * Email comes before telephone here; binding is by key name, so only the all-boolean type
	 * sequence has to match the target constructor.
	 */
	@JsonCreator
	UserSelfRegistrationExternalMixin(@JsonProperty("is-enabled") boolean isEnabled,
			@JsonProperty("is-email-required") boolean isEmailRequired,
			@JsonProperty("is-telephone-required") boolean isTelephoneRequired) {
	}

}
