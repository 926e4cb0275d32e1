/*
 * Maps the user record, the root of this JSON shape, to and from JSON. It holds id, name and
 * binary key alongside an optional local account, lists of external accounts and access tokens, an
 * optional ESIA account and second-factor settings. Each nested value is built through its own
 * mix-in registered in the same module.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.app.external.AccessTokenExternal;
import com.e1c.g5rt.usermanager.app.external.AccountExternal;
import com.e1c.g5rt.usermanager.app.external.EsiaAccountExternal;
import com.e1c.g5rt.usermanager.app.external.LocalAccountExternal;
import com.e1c.g5rt.usermanager.app.external.SecondFactorAuthenticationExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
final class UserExternalMixin {

	/**
	 * Links to an eight-parameter target constructor with these exact types and order. Every
	 * argument comes from its key, and an absent key passes null.
	 */
	@JsonCreator
	UserExternalMixin(@JsonProperty(value = "id") UUID id,
	                  @JsonProperty(value = "name") String name,
	                  @JsonProperty(value = "binary-key") String binaryKey,
	                  @JsonProperty(value = "local-account") @Nullable LocalAccountExternal localAccountExternal,
	                  @JsonProperty(value = "accounts") List<AccountExternal> accountExternals,
	                  @JsonProperty(value = "access-tokens") List<AccessTokenExternal> accessTokenExternals,
	                  @JsonProperty(value = "esia-account") @Nullable EsiaAccountExternal esiaAccountExternal,
	                  @JsonProperty(value = "second-factor-auth") SecondFactorAuthenticationExternal secondFactorAuthentication) {
	}

	/**
	 * Parsed from its textual UUID form; a malformed value fails the whole user read.
	 */
	@JsonProperty(value = "id")
	private UUID id;

	@JsonProperty(value = "name")
	private String name;

	@JsonProperty(value = "binary-key")
	private String binaryKey;

	@JsonProperty(value = "local-account")
	@Nullable
	private LocalAccountExternal localAccountExternal;

	/**
	 * Absent lists arrive as null, not empty. Element order follows the JSON array.
	 */
	@JsonProperty(value = "accounts")
	private List<AccountExternal> accountExternals;

	@JsonProperty(value = "access-tokens")
	private List<AccessTokenExternal> accessTokenExternals;

	@JsonProperty(value = "esia-account")
	@Nullable
	private EsiaAccountExternal esiaAccountExternal;

	/**
	 * Built through the second-factor settings mix-in; null when the key is missing.
	 */
	@JsonProperty(value = "second-factor-auth")
	private SecondFactorAuthenticationExternal secondFactorAuthentication;
}
