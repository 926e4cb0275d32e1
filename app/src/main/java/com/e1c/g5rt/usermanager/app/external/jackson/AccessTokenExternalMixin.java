/*
 * Gives the access-token record its JSON shape as a Jackson mix-in. It maps kebab-case keys such
 * as "client-id" and "client-secret-hash" onto the fields and constructor of the class it is
 * registered for.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not named here are skipped instead of failing the read, so payloads with extra keys still
 * parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class AccessTokenExternalMixin {

	/**
	 * Jackson attaches this creator only to a target constructor with the same five String
	 * parameters in this order. Each argument comes from the named key, and an absent key passes
	 * null.
	 */
	@JsonCreator
	AccessTokenExternalMixin(@JsonProperty("client-id") String clientId,
	                         @JsonProperty("client-secret-hash") String clientSecretHash,
	                         @JsonProperty("client-secret-hash-alg") String clientSecretHashAlg,
	                         @JsonProperty("client-secret-salt") String clientSecretSalt,
	                         @JsonProperty("description") String description) {
	}

	/**
	 * Field annotations match the target's fields by name, so renaming a field on one side only
	 * drops its JSON key.
	 */
	@JsonProperty(value = "client-id")
	private String clientId;
	@JsonProperty(value = "client-secret-hash")
	private String clientSecretHash;
	@JsonProperty(value = "client-secret-hash-alg")
	private String clientSecretHashAlg;
	@JsonProperty(value = "client-secret-salt")
	private String clientSecretSalt;
	@JsonProperty(value = "description")
	private String description;

}
