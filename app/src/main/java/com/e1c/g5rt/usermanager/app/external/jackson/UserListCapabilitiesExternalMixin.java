/*
 * Jackson mix-in that supplies JSON names and a creator signature for the user-list capabilities
 * type, so that type can be read from and written to hyphenated JSON keys without annotating it
 * directly. During reading, Jackson matches this constructor's parameter types to a constructor of
 * the target class and fills each argument from the JSON key named on it. During writing, the
 * annotated fields and the three annotated getters give the output key names. Unknown JSON keys
 * are skipped instead of failing the read.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.app.external.ActivationExternal;
import com.e1c.g5rt.usermanager.app.external.PasswordPolicyExternal;
import com.e1c.g5rt.usermanager.app.external.SmsGatewayExternal;
import com.e1c.g5rt.usermanager.app.external.SmtpGatewayExternal;
import com.e1c.g5rt.usermanager.app.external.UserSelfRegistrationExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson constructor mapper definition for UserListCapabilitiesExternal class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class UserListCapabilitiesExternalMixin {

	@JsonProperty("self-registration")
	private UserSelfRegistrationExternal selfRegistration;

	@JsonProperty("password-policy")
	private PasswordPolicyExternal passwordPolicy;

	/**
	 * Primitive, so an absent key reaches the creator as false rather than null.
	 */
	@JsonProperty("password-policy-enabled")
	private boolean passwordPolicyEnabled;

	@JsonProperty("include-personal-data-in-messages")
	private Boolean includePersonalDataInMessages;

	@JsonProperty("activations")
	private List<ActivationExternal> activations;

	@JsonProperty("sms-gateways")
	private List<SmsGatewayExternal> smsGateways;

	@JsonProperty("smtp-gateways")
	private List<SmtpGatewayExternal> smtpGateways;

	/**
	 * Carries no field-level JSON name; its key on output comes from the annotated getter below.
	 */
	@Nullable
	private Boolean selfRegistrationEnabled;

	@Nullable
	private Boolean needConfirmUserEmail;

	@Nullable
	private Boolean needConfirmUserTelephone;

	/**
	 * The body is empty because a mix-in constructor only supplies annotations; Jackson calls the
	 * target class's constructor with the same parameter types. Parameters are bound by JSON key
	 * name, so key order in the input does not matter, but the type sequence here must keep
	 * matching the target constructor.
	 */
	@JsonCreator
	UserListCapabilitiesExternalMixin(@JsonProperty("self-registration-enabled") @Nullable Boolean selfRegistrationEnabled,
		@JsonProperty("self-registration") @Nullable UserSelfRegistrationExternal selfRegistration,
		@JsonProperty("password-policy") PasswordPolicyExternal passwordPolicy,
		@JsonProperty("password-policy-enabled") boolean isPasswordPolicyEnabled,
		@JsonProperty("include-personal-data-in-messages") Boolean includePersonalDataInMessages,
		@JsonProperty("need-confirm-user-email") @Nullable Boolean needConfirmUserEmail,
		@JsonProperty("need-confirm-user-telephone") @Nullable Boolean needConfirmUserTelephone,
		@JsonProperty("activations") @Nullable List<ActivationExternal> activations,
		@JsonProperty("sms-gateways") List<SmsGatewayExternal> smsGateways,
		@JsonProperty("smtp-gateways") List<SmtpGatewayExternal> smtpGateways) {
	}

	/**
	 * Gives the key used when writing this value; reading uses the creator parameter of the same
	 * name.
	 */
	@JsonProperty("self-registration-enabled")
	@Nullable
	public Boolean selfRegistrationEnabled() {
		return selfRegistrationEnabled;
	}

	/**
	 * Paired with the creator parameter so the key reads and writes under the same name.
	 */
	@JsonProperty("need-confirm-user-email")
	@Nullable
	public Boolean isNeedConfirmUserEmail() {
		return needConfirmUserEmail;
	}

	/**
	 * Same pairing as above, for the telephone confirmation flag.
	 */
	@JsonProperty("need-confirm-user-telephone")
	@Nullable
	public Boolean isNeedConfirmUserTelephone() {
		return needConfirmUserTelephone;
	}

}
