/*
 * Groups a user list's capability settings for export and import: self-registration, password
 * policy, whether personal data may go into messages, confirmation activations, and the SMS and
 * SMTP gateways. The longer constructor accepts separate confirmation and enablement flags. It
 * turns them into a UserSelfRegistrationExternal and an activation list only when those objects
 * are missing, then delegates to the shorter constructor, which stores every value as given. The
 * two confirmation queries read back from the activations list, so once an explicit list was
 * supplied they follow that list and not the separate flags.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.domain.userlist.ActivationType;

import java.util.List;
import java.util.Objects;

public final class UserListCapabilitiesExternal {
    /**
     * Not null when built through the longer constructor; the shorter one stores whatever it is
     * given.
     */
    private final UserSelfRegistrationExternal selfRegistration;
    @Nullable
    private final PasswordPolicyExternal passwordPolicy;
    /**
     * Kept apart from passwordPolicy, so a policy object can be present while this flag is false.
     */
    private final boolean passwordPolicyEnabled;
    /**
     * A null value is stored and returned as null, not read as false.
     */
    @Nullable
    private final Boolean includePersonalDataInMessages;
    @Nullable
    private final List<SmsGatewayExternal> smsGateways;
    @Nullable
    private final List<SmtpGatewayExternal> smtpGateways;
    @Nullable
    private final List<ActivationExternal> activations;

    /**
     * Builds the self-registration settings and activations from the flat flags
     * when they are not given explicitly.
     */
    public UserListCapabilitiesExternal(@Nullable Boolean selfRegistrationEnabled,
                                        UserSelfRegistrationExternal selfRegistration,
                                        PasswordPolicyExternal passwordPolicy,
                                        boolean passwordPolicyEnabled,
                                        @Nullable Boolean includePersonalDataInMessages,
                                        @Nullable Boolean needConfirmUserEmail,
                                        @Nullable Boolean needConfirmUserTelephone,
                                        List<ActivationExternal> activations,
                                        @Nullable List<SmsGatewayExternal> smsGateways,
                                        @Nullable List<SmtpGatewayExternal> smtpGateways) {

        // Null Booleans count as false through Boolean.TRUE.equals. Example: selfRegistration
        // null, selfRegistrationEnabled true, needConfirmUserEmail null and
        // needConfirmUserTelephone true give settings (enabled, email false, telephone true). If
        // activations is null as well, the list becomes an enabled SMS activation and a disabled
        // EMAIL activation. Both defaults are built eagerly as arguments even when the explicit
        // values are used.
        this(
                Objects.requireNonNullElse(selfRegistration, new UserSelfRegistrationExternal(
                        Boolean.TRUE.equals(selfRegistrationEnabled),
                        Boolean.TRUE.equals(needConfirmUserEmail),
                        Boolean.TRUE.equals(needConfirmUserTelephone)
                )),
                passwordPolicy,
                passwordPolicyEnabled,
                includePersonalDataInMessages,
                Objects.requireNonNullElse(activations, List.of(
                        new ActivationExternal(ActivationType.SMS.getType(), Boolean.TRUE.equals(needConfirmUserTelephone)),
                        new ActivationExternal(ActivationType.EMAIL.getType(), Boolean.TRUE.equals(needConfirmUserEmail))
                )),
                smsGateways,
                smtpGateways);
    }

    /**
     * Stores every argument without defaulting; selfRegistrationEnabled dereferences
     * selfRegistration, so it must not be null here.
     */
    public UserListCapabilitiesExternal(UserSelfRegistrationExternal selfRegistration,
                                        PasswordPolicyExternal passwordPolicy,
                                        boolean passwordPolicyEnabled,
                                        @Nullable Boolean includePersonalDataInMessages,
                                        List<ActivationExternal> activations,
                                        @Nullable List<SmsGatewayExternal> smsGateways,
                                        @Nullable List<SmtpGatewayExternal> smtpGateways) {
        this.selfRegistration = selfRegistration;
        this.passwordPolicy = passwordPolicy;
        this.passwordPolicyEnabled = passwordPolicyEnabled;
        this.includePersonalDataInMessages = includePersonalDataInMessages;
        this.activations = activations;
        this.smsGateways = smsGateways;
        this.smtpGateways = smtpGateways;
    }

    public UserSelfRegistrationExternal selfRegistration() {
        return selfRegistration;
    }

    /**
     * Throws NullPointerException if the object was built through the shorter constructor with a
     * null selfRegistration.
     */
    public boolean selfRegistrationEnabled() {
        return selfRegistration.isEnabled();
    }

    @Nullable
    public PasswordPolicyExternal getPasswordPolicy() {
        return this.passwordPolicy;
    }

    public boolean getPasswordPolicyEnabled() {
        return this.passwordPolicyEnabled;
    }

    @Nullable
    public Boolean getIncludePersonalDataInMessages() {
        return this.includePersonalDataInMessages;
    }

    /**
     * Returns the stored list, which is null only if null reached the shorter constructor.
     */
    public List<ActivationExternal> getActivations() {
        return activations;
    }

    /**
     * Converts each activation to its domain form and looks for an enabled EMAIL entry; a null or
     * empty list gives false. Example: the default list built with needConfirmUserEmail false
     * holds a disabled EMAIL entry, so this returns false.
     */
    public boolean isNeedConfirmUserEmail() {
        return activations != null
                && !activations.isEmpty()
                && activations.stream().map(ActivationExternal::toDomain).anyMatch(item
                -> item.isEnabled() && item.getActivationType() == ActivationType.EMAIL);
    }

    /**
     * Same test as isNeedConfirmUserEmail for the SMS activation type; telephone confirmation is
     * expressed through SMS activations.
     */
    public boolean isNeedConfirmUserTelephone() {
        return activations != null
                && !activations.isEmpty()
                && activations.stream().map(ActivationExternal::toDomain).anyMatch(item
                -> item.isEnabled() && item.getActivationType() == ActivationType.SMS);
    }

    @Nullable
    public List<SmsGatewayExternal> getSmsGateways() {
        return this.smsGateways;
    }

    @Nullable
    public List<SmtpGatewayExternal> getSmtpGateways() {
        return this.smtpGateways;
    }
}
