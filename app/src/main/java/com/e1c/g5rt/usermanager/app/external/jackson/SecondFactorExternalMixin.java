/*
 * Maps one second-factor entry to JSON as a "type" string and a flat map of string parameters.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SecondFactorExternalMixin {

	@JsonCreator
	SecondFactorExternalMixin(@JsonProperty(value = "type") String type,
                                   @JsonProperty(value = "params") Map<String, String> params) {
	}

	@JsonProperty(value = "type")
	private String type;

	/**
	 * Scalar JSON values are coerced to strings, but a nested object or array as a value fails the
	 * read.
	 */
	@JsonProperty(value = "params")
	private Map<String, String> params;

}
