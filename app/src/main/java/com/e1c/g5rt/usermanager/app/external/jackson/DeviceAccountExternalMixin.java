/*
 * Maps one device entry of a local account to JSON. Note that the key "device-id" feeds the
 * target's appInstanceId, so the JSON and Java names differ.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class DeviceAccountExternalMixin {

	/**
	 * Links to a three-String target constructor, in the order device id, biometrics key, PIN key.
	 * Swapping parameters on the target side would silently cross these keys.
	 */
	@JsonCreator
	DeviceAccountExternalMixin(@JsonProperty("device-id") String appInstanceId,
	                           @JsonProperty("biometrics-public-key") String biometricsPublicKey,
	                           @JsonProperty("pin-public-key") String pinPublicKey) {

	}

	@JsonProperty(value = "device-id")
	private String appInstanceId;

	@JsonProperty(value = "biometrics-public-key")
	private String biometricsPublicKey;

	@JsonProperty(value = "pin-public-key")
	private String pinPublicKey;


}
