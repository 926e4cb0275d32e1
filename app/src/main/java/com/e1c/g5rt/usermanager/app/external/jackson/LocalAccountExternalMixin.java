/*
 * Maps a local login account to JSON. It carries the login, optional password hash, algorithm and
 * salt, contact details with confirmation flags, registered devices and PIN hash data. The creator
 * drives deserialization, while the fields and the three annotated getters fix the keys used when
 * the target is written back out.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.app.external.DeviceAccountExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
final class LocalAccountExternalMixin {

	/**
	 * The three flags are boxed Booleans here but primitive booleans on the fields. Only the
	 * creator's types must match the target constructor exactly for the annotations to attach.
	 */
	@JsonCreator
	LocalAccountExternalMixin(@JsonProperty(value = "login") String login,
	                          @JsonProperty(value = "pwd-hash") @Nullable String passwordHash,
	                          @JsonProperty(value = "hash-alg") @Nullable String hashingAlgorithm,
	                          @JsonProperty(value = "salt") @Nullable String salt,
	                          @JsonProperty(value = "is-active", defaultValue = "true") Boolean isActive,
	                          @JsonProperty(value = "email") @Nullable String email,
	                          @JsonProperty(value = "is-email-confirmed", defaultValue = "false") Boolean isEmailConfirmed,
	                          @JsonProperty(value = "telephone") @Nullable String telephone,
	                          @JsonProperty(value = "is-telephone-confirmed", defaultValue = "false") Boolean isTelephoneConfirmed,
	                          @JsonProperty(value = "devices") List<DeviceAccountExternal> devices,
	                          @JsonProperty(value = "pin-hash") String pinHash,
	                          @JsonProperty(value = "pin-hash-alg") String pinHashAlg,
	                          @JsonProperty(value = "pin-salt") String pinSalt) {
	}

	@JsonProperty(value = "login")
	private String login;

	/**
	 * Password hash, algorithm and salt are each optional. The creator receives null for any of
	 * them that is missing.
	 */
	@Nullable
	@JsonProperty(value = "pwd-hash")
	private String passwordHash;

	@Nullable
	@JsonProperty(value = "hash-alg")
	private String hashingAlgorithm;

	@Nullable
	@JsonProperty(value = "salt")
	private String salt;

	/**
	 * This field's implicit name is "isActive", while a boolean getter isActive() implies
	 * "active". Both are pinned to "is-active" so they form one property.
	 */
	@JsonProperty(value = "is-active")
	private boolean isActive;

	@Nullable
	@JsonProperty(value = "email")
	private String email;

	@JsonProperty(value = "is-email-confirmed")
	private boolean isEmailConfirmed;

	@Nullable
	@JsonProperty(value = "telephone")
	private String telephone;

	@JsonProperty(value = "is-telephone-confirmed")
	private boolean isTelephoneConfirmed;

	/**
	 * Each element is built through the device mix-in. An absent "devices" key yields null, not an
	 * empty list.
	 */
	@JsonProperty(value = "devices")
	private List<DeviceAccountExternal> devices;

	/**
	 * PIN hash, algorithm and salt are read independently. Nothing here requires all three to be
	 * present together.
	 */
	@JsonProperty(value = "pin-hash")
	private String pinHash;

	@JsonProperty(value = "pin-hash-alg")
	private String pinHashAlg;

	@JsonProperty(value = "pin-salt")
	private String pinSalt;

	/**
	 * Without this annotation Jackson would name the getter's property "active" and write it next
	 * to the field's "is-active". Renaming merges them into a single key.
	 */
	@JsonProperty(value = "is-active")
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Same merge as above: keeps the implicit "emailConfirmed" from appearing beside
	 * "is-email-confirmed".
	 */
	@JsonProperty(value = "is-email-confirmed")
	public boolean isEmailConfirmed() {
		return isEmailConfirmed;
	}

	/**
	 * Same merge again, for the telephone-confirmation flag.
	 */
	@JsonProperty(value = "is-telephone-confirmed")
	public boolean isTelephoneConfirmed() {
		return isTelephoneConfirmed;
	}

}
