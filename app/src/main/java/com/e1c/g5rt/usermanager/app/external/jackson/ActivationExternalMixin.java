/*
 * Maps an activation setting to JSON as a "type" string plus an "is-enabled" flag.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class ActivationExternalMixin {

	/**
	 * "is-enabled" feeds a primitive parameter, so an absent key arrives as false under default
	 * settings.
	 */
	@JsonCreator
	ActivationExternalMixin(@JsonProperty(value = "type") String type,
	                        @JsonProperty(value = "is-enabled") boolean isEnabled) {
	}

	@JsonProperty(value = "type")
	private String type;

	@JsonProperty(value = "is-enabled")
	private boolean isEnabled;

}
