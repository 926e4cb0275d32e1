/*
 * Maps a service's account capabilities to and from JSON. They are the account type, whether a
 * user is created on authentication, an enabled flag and a free-form "additional" object.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.g5rt.usermanager.app.external.AccountTypeExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
final class AccountServiceCapabilitiesExternalMixin {

	/**
	 * Types must match the target constructor exactly. A missing "create-user-on-auth" arrives as
	 * the primitive false under Jackson's default settings, while a missing "enabled" stays null
	 * because that parameter is boxed.
	 */
	@JsonCreator
	AccountServiceCapabilitiesExternalMixin(@JsonProperty("account-type") AccountTypeExternal accountTypeExternal,
	                                        @JsonProperty("create-user-on-auth") boolean isCreateUserOnAuth,
	                                        @JsonProperty("additional") Map<String, Object> additional,
	                                        @JsonProperty("enabled") Boolean enabled) {
	}

	@JsonProperty(value = "account-type")
	private AccountTypeExternal accountTypeExternal;

	@JsonProperty(value = "create-user-on-auth")
	private boolean createUserOnAuth;

	/**
	 * Values here are left untyped: JSON objects become maps, arrays become lists, and scalars
	 * keep their natural Java type.
	 */
	@JsonProperty(value = "additional")
	private Map<String, Object> additional;

	@JsonProperty(value = "enabled")
	private Boolean enabled;

}
