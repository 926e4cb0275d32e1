/*
 * Maps the SMTP gateway settings to JSON. These are the server, port, sender details, two
 * independent TLS-related flags, and user and password, plus an optional gateway UUID.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
final class SmtpGatewayExternalMixin {

	/**
	 * Links to a nine-parameter target constructor with these exact types. Port and both flags are
	 * primitives, so a missing key gives 0 or false.
	 */
	@JsonCreator
	SmtpGatewayExternalMixin(@JsonProperty(value = "smtp-gateway-id") @Nullable UUID smtpGatewayId,
	                         @JsonProperty(value = "server") String server,
	                         @JsonProperty(value = "port") int port,
	                         @JsonProperty(value = "sender-address") String senderAddress,
	                         @JsonProperty(value = "sender-name") String senderName,
	                         @JsonProperty(value = "allow-start-tls") boolean allowStartTls,
	                         @JsonProperty(value = "use-ssl") boolean useSsl,
	                         @JsonProperty(value = "user") String user,
	                         @JsonProperty(value = "password") String password) {
	}

	@JsonProperty(value = "smtp-gateway-id")
	@Nullable
	private UUID smtpGatewayId;

	@JsonProperty(value = "server")
	private String server;

	/**
	 * No range check here, so any int, including 0 from a missing key, passes through.
	 */
	@JsonProperty(value = "port")
	private int port;

	@JsonProperty(value = "sender-address")
	private String senderAddress;

	@JsonProperty(value = "sender-name")
	private String senderName;

	/**
	 * "allow-start-tls" and "use-ssl" are read separately; nothing here stops both from being
	 * true.
	 */
	@JsonProperty(value = "allow-start-tls")
	private boolean allowStartTls;

	@JsonProperty(value = "use-ssl")
	private boolean useSsl;

	@JsonProperty(value = "user")
	private String user;

	@JsonProperty(value = "password")
	private String password;

}
