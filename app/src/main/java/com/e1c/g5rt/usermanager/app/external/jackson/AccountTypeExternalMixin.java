/*
 * Maps an account type to JSON as a pair of "service-type" and an optional "service-id".
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class AccountTypeExternalMixin {

	@JsonCreator
	AccountTypeExternalMixin(@JsonProperty(value = "service-id") @Nullable String serviceId,
	                         @JsonProperty(value = "service-type") String serviceType) {
	}

	@JsonProperty(value = "service-id")
	@Nullable
	private String serviceId;

	@JsonProperty(value = "service-type")
	private String serviceType;

}
