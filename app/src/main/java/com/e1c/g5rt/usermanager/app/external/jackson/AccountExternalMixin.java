/*
 * Gives the account record its JSON shape. The target's accountId is read and written as "id", and
 * its type as a nested "account-type" object, which the account-type mix-in shapes in turn.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.g5rt.usermanager.app.external.AccountTypeExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class AccountExternalMixin {

	/**
	 * Links to a target constructor taking (String, AccountTypeExternal). The nested object is
	 * built through that type's own registered mix-in.
	 */
	@JsonCreator
	AccountExternalMixin(@JsonProperty(value = "id") String accountId,
	                     @JsonProperty(value = "account-type") AccountTypeExternal accountTypeExternal) {

	}

	@JsonProperty(value = "id")
	private String accountId;

	@JsonProperty(value = "account-type")
	private AccountTypeExternal accountTypeExternal;

}
