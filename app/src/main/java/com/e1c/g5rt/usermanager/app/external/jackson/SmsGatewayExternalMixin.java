/*
 * Maps the SMS gateway settings to JSON: an optional gateway UUID, a URL and an application id.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
final class SmsGatewayExternalMixin {

	/**
	 * "sms-gateway-id" is parsed from its textual UUID form. A malformed value fails the read
	 * rather than being skipped, while an absent one passes null.
	 */
	@JsonCreator
	SmsGatewayExternalMixin(@JsonProperty(value = "sms-gateway-id") @Nullable UUID smsGatewayId,
	                        @JsonProperty(value = "url") String url,
	                        @JsonProperty(value = "application-id") String applicationId) {
	}

	@JsonProperty(value = "sms-gateway-id")
	@Nullable
	private UUID smsGatewayId;

	@JsonProperty(value = "url")
	private String url;

	@JsonProperty(value = "application-id")
	private String applicationId;

}
