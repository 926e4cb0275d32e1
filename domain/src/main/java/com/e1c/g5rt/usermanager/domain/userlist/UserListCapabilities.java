/*
 * Holds what a list offers as an immutable object built by the nested builder: a password policy
 * with its on/off flag, SMS and SMTP gateways, available activations, the self-registration rule
 * and whether messages include personal data. The builder starts from defaults. Each with method
 * overwrites one field and returns the builder for chaining. build copies the three lists, so
 * later changes to the lists passed in do not reach the built object. One builder can build
 * several objects, each a snapshot of its state at that moment.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import java.util.List;

/**
 * What a list offers: its password policy, gateways, activations and self-registration.
 */
public final class UserListCapabilities {

    private final PasswordPolicy passwordPolicy;
    private final boolean passwordPolicyEnabled;
    private final List<SmsGateway> smsGateways;
    private final List<SmtpGateway> smtpGateways;
    private final List<Activation> activations;
    private final UserSelfRegistration selfRegistration;
    private final boolean includePersonalDataInMessages;

    private UserListCapabilities(UserListCapabilitiesBuilder builder) {
        this.passwordPolicy = builder.passwordPolicy;
        this.passwordPolicyEnabled = builder.passwordPolicyEnabled;
        // List.copyOf throws on a null list or a null element, so passing null to withSmsGateways,
        // withSmtpGateways or withActivations fails only here, at build time.
        this.smsGateways = List.copyOf(builder.smsGateways);
        this.smtpGateways = List.copyOf(builder.smtpGateways);
        this.activations = List.copyOf(builder.activations);
        this.selfRegistration = builder.selfRegistration;
        this.includePersonalDataInMessages = builder.includePersonalDataInMessages;
    }

    /**
     * Starts from the defaults: the default password policy, switched off, no gateways, no
     * activations, no self-registration, no personal data in messages.
     */
    public static UserListCapabilitiesBuilder builder() {
        return new UserListCapabilitiesBuilder();
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    /**
     * Stored apart from the policy: a builder that sets only this flag pairs it with the default
     * policy.
     */
    public boolean isPasswordPolicyEnabled() {
        return passwordPolicyEnabled;
    }

    public List<SmsGateway> smsGateways() {
        return smsGateways;
    }

    public List<SmtpGateway> smtpGateways() {
        return smtpGateways;
    }

    public List<Activation> availableActivations() {
        return activations;
    }

    public UserSelfRegistration selfRegistration() {
        return selfRegistration;
    }

    public boolean includePersonalDataInMessages() {
        return includePersonalDataInMessages;
    }

    public static final class UserListCapabilitiesBuilder {

        /**
         * These defaults stay for any field whose with method is never called.
         */
        private PasswordPolicy passwordPolicy = PasswordPolicy.createDefault();
        private boolean passwordPolicyEnabled;
        private List<SmsGateway> smsGateways = List.of();
        private List<SmtpGateway> smtpGateways = List.of();
        private List<Activation> activations = List.of();
        /**
         * No null substitution: withSelfRegistration(null) is carried into the built object.
         */
        private UserSelfRegistration selfRegistration = UserSelfRegistration.off();
        private boolean includePersonalDataInMessages;

        private UserListCapabilitiesBuilder() {
        }

        public UserListCapabilitiesBuilder withPasswordPolicy(PasswordPolicy passwordPolicy) {
            this.passwordPolicy = passwordPolicy;
            return this;
        }

        public UserListCapabilitiesBuilder withPasswordPolicyEnabled(boolean passwordPolicyEnabled) {
            this.passwordPolicyEnabled = passwordPolicyEnabled;
            return this;
        }

        public UserListCapabilitiesBuilder withSmsGateways(List<SmsGateway> smsGateways) {
            // Stored without copying; build makes the copy.
            this.smsGateways = smsGateways;
            return this;
        }

        public UserListCapabilitiesBuilder withSmtpGateways(List<SmtpGateway> smtpGateways) {
            this.smtpGateways = smtpGateways;
            return this;
        }

        public UserListCapabilitiesBuilder withActivations(List<Activation> activations) {
            this.activations = activations;
            return this;
        }

        public UserListCapabilitiesBuilder withSelfRegistration(UserSelfRegistration selfRegistration) {
            this.selfRegistration = selfRegistration;
            return this;
        }

        public UserListCapabilitiesBuilder withPersonalDataInMessages(boolean includePersonalDataInMessages) {
            this.includePersonalDataInMessages = includePersonalDataInMessages;
            return this;
        }

        public UserListCapabilities build() {
            return new UserListCapabilities(this);
        }
    }
}
