/*
 * Converts user lists and their users between the domain model and the external form used for
 * export and import, in both directions. Export enters through toUserListExternal or
 * toUserListExternalWithUuids. Both go through the private to method, which maps capabilities and
 * account service capabilities and runs toUserExternal on each user; the only difference is
 * whether the list id and gateway ids are written. Import is split in two steps:
 * fromUserListExternal rebuilds the list first, then fromUserExternal is called for each user with
 * that list, because every user's presentation is bound to it. Account entries whose account
 * service type cannot be resolved are dropped rather than stopping the import, and all methods are
 * static with no shared state.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.device.Device;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.device.PublicKeyType;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactor;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorCreator;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorType;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.user.UserPresentation;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.utils.crypto.G5AesSivKey;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.PinHash;
import com.e1c.g5rt.utils.crypto.PinHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holder for static conversion methods only; the private constructor below keeps it from being
 * instantiated.
 */
final class ExportImportMapper
{

    private ExportImportMapper()
    {
    }

    /**
     * Export that keeps identities: the list id and gateway ids are written, and
     * fromUserListExternal reuses a present list id, so importing this output gives back the same
     * list id.
     */
    public static UserListExternal toUserListExternalWithUuids(UserList userList, Collection<User> users)
    {
        return to(userList, users, true);
    }

    public static UserList fromUserListExternal(UserListExternal userListExternal)
    {
        // A null id means the export was made without ids, so a new id is created with
        // UserListId.create; otherwise the exported id is reused.
        var userListId = userListExternal.getUserListId() == null ? UserListId.create()
                : UserListId.of(userListExternal.getUserListId());
        var userList = UserList.create(userListId, userListExternal.getName(),
                fromExternalCapabilities(userListExternal.getCapabilities()));

        // Each external account service capability is registered only if its account type
        // resolves; entries that resolve to null are skipped without error, so one unrecognized
        // service type does not stop the whole import.
        userListExternal.getAccountServiceCapabilities().forEach(accountServiceCapabilitiesExternal ->
        {
                AccountServiceType accountServiceType = fromAccountTypeExternal(
                        accountServiceCapabilitiesExternal.getAccountTypeExternal());
                if (accountServiceType != null)
                {
                    boolean createUserOnAuth = accountServiceCapabilitiesExternal.isCreateUserOnAuth();
                    Map<String, String> additional = accountServiceCapabilitiesExternal.getAdditional();
                    boolean isEnabled = accountServiceCapabilitiesExternal.isEnabled();
                    userList.registerAccountServiceCapability(AccountServiceCapabilities.of(accountServiceType,
                            createUserOnAuth, additional, isEnabled));
                }
            });
        
        return userList;
    }

    /**
     * Export without the list id and gateway ids; when fromUserListExternal reads this form it
     * finds no list id and creates a new one.
     */
    public static UserListExternal toUserListExternal(UserList userList, Collection<User> users)
    {
        return to(userList, users, false);
    }

    /**
     * Optional parts (local account and the other account) become null when absent, while plain
     * accounts and access tokens are mapped element by element into lists, keeping their order.
     */
    public static UserExternal toUserExternal(User user)
    {
        LocalAccountExternal localAccountExternal =
                user.localAccount() == null ? null : toLocalAccountExternal(user.localAccount());
        List<AccountExternal> accountExternals = user.accounts().stream()
            .map(ExportImportMapper::toAccountExternal)
            .collect(Collectors.toList());
        List<AccessTokenExternal> accessTokenExternals = user.accessTokens().stream()
            .map(ExportImportMapper::toExternalToken)
            .collect(Collectors.toList());
        EsiaAccountExternal esiaAccountExternal =
                user.esiaAccount() == null ? null : toEsiaAccountExternal(user.esiaAccount());

        var secondFactorAuthentication = SecondFactorAuthenticationExternal.fromDomain(
                user.secondFactorAuthentication());

        // The binary data key is written as a string with serializeToString; fromUserExternal
        // turns it back with G5AesSivKey.deserializeFromString.
        return new UserExternal(
                user.userId().id(),
                user.presentation(),
                user.binaryDataKey().serializeToString(),
                localAccountExternal,
                accountExternals,
                accessTokenExternals,
                esiaAccountExternal,
                secondFactorAuthentication
        );
    }

    /**
     * Needs the list the user belongs to, so fromUserListExternal must run first. Steps run in a
     * fixed order: presentation and user, local account, the other account, plain accounts, access
     * tokens, and last the second-factor settings.
     */
    public static User fromUserExternal(UserList userList, UserExternal userExternal)
    {
        final UserPresentation userPresentation = UserPresentation.create(
                UserId.of(userExternal.getId()),
                userList,
                userExternal.getName(),
                userExternal.getBinaryKey() == null ? null : G5AesSivKey.deserializeFromString(userExternal.getBinaryKey())
        );
        final User user = User.create(userPresentation);
        if (userExternal.getLocalAccountExternal() != null)
        {
            user.registerLocalAccount(fromLocalAccountExternal(userExternal.getLocalAccountExternal()));
        }

        if (userExternal.getEsiaAccountExternal() != null)
        {
            // Null when its account type does not resolve, in which case the user gets no such
            // account.
            EsiaAccount esiaAccount = fromExternalEsiaAccount(userExternal.getEsiaAccountExternal());
            if (esiaAccount != null)
            {
                user.registerEsiaAccount(esiaAccount);
            }
        }
        // Accounts whose type does not resolve come back as null from fromAccountExternal and are
        // skipped.
        userExternal.getAccountExternals().forEach(acc ->
        {
            Account account = fromAccountExternal(acc);
            if (account != null)
            {
                user.registerAccount(account);
            }
        });
        // Tokens have no such filter: every external token is converted and registered.
        userExternal.getAccessTokenExternals().forEach(token -> user.registerAccessToken(fromExternalToken(token)));

        SecondFactorAuthenticationExternal secondFactorAuthenticationExternal
                = userExternal.getSecondFactorAuthentication();
        // Without a second-factor block in the external form, the user keeps the settings
        // User.create gave it.
        if (secondFactorAuthenticationExternal != null)
        {
            Boolean externalUseAlways = secondFactorAuthenticationExternal.getUseAlways();
            // A missing useAlways value is read as false.
            user.secondFactorAuthentication().setUseAlways(externalUseAlways != null ? externalUseAlways : false);

            // A null priority list becomes an empty one, so setPriorityList is still called and
            // leaves the user with no second factors in the list.
            List<SecondFactorExternal> externalPriorityList = Objects.requireNonNullElseGet(
                    secondFactorAuthenticationExternal.getPriorityList(), List::of);
            List<SecondFactor> priorityList = externalPriorityList.stream()
                    .map(secondFactorExternal -> {
                        // Null params become an empty map before the factor is created.
                        Map<String, String> params = Objects.requireNonNullElseGet(secondFactorExternal.getParams(),
                                Map::of);
                        // The type string is looked up with SecondFactorType.valueOf; the stream
                        // keeps the external order, so the priority order survives the round trip.
                        return SecondFactorCreator.create(
                                SecondFactorType.valueOf(secondFactorExternal.getType()),
                                params);
                    })
                    .collect(Collectors.toUnmodifiableList());
            user.secondFactorAuthentication().setPriorityList(priorityList);
        }

        return user;
    }

    /**
     * Password hash, its algorithm and salt are each written only when present, otherwise null.
     * The algorithm is written by its name(), the form that fromLocalAccountExternal reads back
     * with HashingAlgorithm.valueOf.
     */
    public static LocalAccountExternal toLocalAccountExternal(LocalAccount account)
    {
        String passwordHash = account.passwordAuthentication().hash() != null ?
                Objects.requireNonNull(account.passwordAuthentication().hash()).toString() : null;
        String hashAlg = account.passwordAuthentication().hash() != null ?
                Objects.requireNonNull(account.passwordAuthentication().hash()).getAlgorithm().name() : null;
        String salt = account.passwordAuthentication().salt() != null ?
                Objects.requireNonNull(account.passwordAuthentication().salt()).toString() : null;

        // Email and telephone are written in normalized string form, or null when not set.
        String email = account.email() != null ? account.email().toNormalizedString() : null;
        boolean isEmailConfirmed = account.isEmailConfirmed();
        String telephone = account.telephone() != null ? account.telephone().toNormalizedString() : null;
        boolean isTelephoneConfirmed = account.isTelephoneConfirmed();
        // The pin hash, its algorithm name and the pin salt follow the same rule as the password
        // fields.
        String pinHash = account.pinHash() != null ? Objects.requireNonNull(account.pinHash()).toString() : null;
        String pinHashAlg =
                account.pinHash() != null ? Objects.requireNonNull(account.pinHash()).getAlgorithm().name() : null;
        String pinSalt = account.pinSalt() != null ? Objects.requireNonNull(account.pinSalt()).toString() : null;

        // Devices are mapped one by one; see toExternalDevice for how missing keys are written.
        List<DeviceAccountExternal> devices = account.devices().stream()
            .map(ExportImportMapper::toExternalDevice)
            .collect(Collectors.toList());
        // Arguments follow the LocalAccountExternal constructor order, where the device list comes
        // before the three pin fields.
        return new LocalAccountExternal(
                account.login().toNormalizedString(),
                passwordHash,
                hashAlg,
                salt,
                account.isActive(),
                email,
                isEmailConfirmed,
                telephone,
                isTelephoneConfirmed,
                devices, pinHash,
                pinHashAlg,
                pinSalt);
    }

    /**
     * Rebuilds a local account in a fixed order: create it from the parsed login, then contacts
     * with their confirmation, password, activation, pin and devices.
     */
    public static LocalAccount fromLocalAccountExternal(LocalAccountExternal external)
    {
        LocalAccount localAccount = LocalAccount.createAccount(Login.parse(external.getLogin()));
        if (external.getTelephone() != null)
        {
            // Confirmation is applied only when the contact itself is present; a confirmed flag
            // with no telephone has no effect. The same holds for email below.
            localAccount.setTelephone(external.getTelephone());
            if (external.isTelephoneConfirmed())
            {
                localAccount.confirmTelephone();
            }
        }

        if (external.getEmail() != null)
        {
            localAccount.setEmail(external.getEmail());
            if (external.isEmailConfirmed())
            {
                localAccount.confirmEmail();
            }
        }

        // Presence of the hash is the only switch: the algorithm and salt are then read without
        // their own null checks, so they must be exported together with the hash.
        if (external.getPasswordHash() != null)
        {
            PasswordHash passwordHash = PasswordHash.fromString(
                    external.getPasswordHash(),
                    HashingAlgorithm.valueOf(external.getHashingAlgorithm()));
            Salt salt = Salt.fromString(external.getSalt());

            localAccount.passwordAuthentication().setPasswordHashWithSalt(PasswordHashWithSalt.create(
                    passwordHash,
                    salt
            ));
        }

        // Only activate is ever called; when active is false, the account keeps the state
        // createAccount gave it.
        if (external.isActive())
        {
            localAccount.activate();
        }

        // As with the password, the pin hash decides the branch, and the pin algorithm and pin
        // salt are expected alongside it.
        if (external.getPinHash() != null)
        {
            var pinHashAlg = HashingAlgorithm.valueOf(external.getPinHashAlg());
            var pinSalt = Salt.fromString(external.getPinSalt());
            var pinHashWithSalt = PinHashWithSalt.create(PinHash.fromString(external.getPinHash(), pinHashAlg), pinSalt);
            localAccount.setPinHashWithSalt(pinHashWithSalt);
        }

        // Each device is registered by its parsed id, and each public key is Base64-decoded and
        // attached only when present. A device exported without keys is therefore imported without
        // keys.
        external.getDevices().forEach(deviceExternal -> {
            Device device = localAccount.registerDevice(DeviceId.parse(deviceExternal.getDeviceId()));
            if (deviceExternal.getBiometricsPublicKey() != null)
            {
                device.register(PublicKeyType.BIOMETRICS, decodeKey(deviceExternal.getBiometricsPublicKey()));
            }
            if (deviceExternal.getPinPublicKey() != null)
            {
                device.register(PublicKeyType.PIN, decodeKey(deviceExternal.getPinPublicKey()));
            }
        });

        return localAccount;
    }

    // includeIds controls whether the user list id and gateway ids are written out
    private static UserListExternal to(UserList userList, Collection<User> users, boolean includeIds)
    {
        // Gateways receive includeIds so their ids follow the same rule as the list id;
        // activations have no such flag and are mapped the same way in both export forms.
        List<SmsGatewayExternal> smsGateways = userList.capabilities().smsGateways().stream()
            .map(smsGateway -> SmsGatewayExternal.fromDomain(smsGateway, includeIds))
            .collect(Collectors.toList());
        List<SmtpGatewayExternal> smtpGateways = userList.capabilities().smtpGateways().stream()
            .map(smtpGateway -> SmtpGatewayExternal.fromDomain(smtpGateway, includeIds))
            .collect(Collectors.toList());
        List<ActivationExternal> activations = userList.capabilities().availableActivations().stream()
                .map(ActivationExternal::fromDomain)
                .collect(Collectors.toList());

        UserListCapabilitiesExternal capabilities = new UserListCapabilitiesExternal(
                UserSelfRegistrationExternal.fromDomain(userList.capabilities().selfRegistration()),
                PasswordPolicyExternal.fromDomain(userList.capabilities().getPasswordPolicy()),
                userList.capabilities().isPasswordPolicyEnabled(),
                userList.capabilities().includePersonalDataInMessages(),
                activations,
                smsGateways,
                smtpGateways
        );

        // Collected into a Set, so the output keeps no order for these entries and entries that
        // are equal under the external type's equals end up as one.
        Set<AccountServiceCapabilitiesExternal> accountServiceCapabilities = userList.accountServiceCapabilities()
            .stream()
            .map(ExportImportMapper::toExternalAccountServiceCapabilities)
            .collect(Collectors.toSet());

        // Every user passed in is exported; users are not filtered against the list here.
        List<UserExternal> userExternalList = users.stream()
                .map(ExportImportMapper::toUserExternal)
                .collect(Collectors.toList());

        // The two results differ only in the leading list id argument.
        if (includeIds)
        {
            return new UserListExternal(userList.userListId().id(), userList.name(), capabilities,
                    accountServiceCapabilities, userExternalList);
        }
        else
        {
            return new UserListExternal(userList.name(), capabilities, accountServiceCapabilities,
                    userExternalList);
        }
    }

    /**
     * Returns null when ServiceType.fromString yields null for the service type string. Every
     * caller in this class takes null to mean that the entry is skipped.
     */
    @Nullable
    private static AccountServiceType fromAccountTypeExternal(AccountTypeExternal accountTypeExternal)
    {
        ServiceType serviceType = ServiceType.fromString(accountTypeExternal.getServiceType());
        if (serviceType == null)
        {
            return null;
        }
        return AccountServiceType.of(serviceType, accountTypeExternal.getServiceId());
    }

    /**
     * Writes the service type by name(); fromAccountTypeExternal parses it back with
     * ServiceType.fromString.
     */
    private static AccountTypeExternal toExternalAccountType(AccountServiceType accountServiceType)
    {
        return new AccountTypeExternal(accountServiceType.serviceId(), accountServiceType.serviceType().name());
    }

    /**
     * Exports the account id together with its account type.
     */
    private static AccountExternal toAccountExternal(Account account)
    {
        return new AccountExternal(
                account.id(),
                toExternalAccountType(account.accountType())
        );
    }

    /**
     * Null when the account type does not resolve; fromUserExternal then skips the entry.
     */
    @Nullable
    private static Account fromAccountExternal(AccountExternal acc)
    {
        AccountServiceType accountServiceType = fromAccountTypeExternal(acc.getAccountTypeExternal());
        if (accountServiceType == null)
        {
            return null;
        }
        return Account.create(accountServiceType, acc.getId());
    }

    /**
     * A missing key is written as null by encodeKey, and the import side attaches only non-null
     * keys, so keys that are present survive the round trip and absent ones stay absent.
     */
    private static DeviceAccountExternal toExternalDevice(Device device)
    {
        return new DeviceAccountExternal(
                device.id().asString(),
                encodeKey(device.getPublicKeyFor(PublicKeyType.BIOMETRICS)),
                encodeKey(device.getPublicKeyFor(PublicKeyType.PIN))
        );
    }

    /**
     * A missing password policy falls back to PasswordPolicy.createDefault. Other sections that
     * are missing are simply not set, which leaves the builder's own values in place.
     */
    private static UserListCapabilities fromExternalCapabilities(UserListCapabilitiesExternal capabilities)
    {
        final UserListCapabilities.UserListCapabilitiesBuilder builder = UserListCapabilities.builder();

        builder.withPasswordPolicy(
                capabilities.getPasswordPolicy() == null
                        ? PasswordPolicy.createDefault()
                        : capabilities.getPasswordPolicy().toDomain()
        );

        if (capabilities.getSmsGateways() != null)
        {
            builder.withSmsGateways(
                    capabilities.getSmsGateways().stream()
                            .map(SmsGatewayExternal::toDomain)
                            .collect(Collectors.toList())
            );
        }

        if (capabilities.getSmtpGateways() != null)
        {
            builder.withSmtpGateways(
                    capabilities.getSmtpGateways().stream()
                            .map(SmtpGatewayExternal::toDomain)
                            .collect(Collectors.toList())
            );
        }

        // The personal-data flag is set only when it is present in the external form.
        if (capabilities.getIncludePersonalDataInMessages() != null)
        {
            builder.withPersonalDataInMessages(capabilities.getIncludePersonalDataInMessages());
        }

        if (capabilities.getActivations() != null)
        {
            builder.withActivations(
                    capabilities.getActivations().stream()
                                .map(ActivationExternal::toDomain)
                                .collect(Collectors.toList())
            );
        }

        if (capabilities.selfRegistration() != null)
        {
            builder.withSelfRegistration(
                    capabilities.selfRegistration().toDomain()
            );
        }

        // The password-policy-enabled flag is handed to the builder as read, with no presence
        // check.
        return builder.withPasswordPolicyEnabled(capabilities.getPasswordPolicyEnabled())
            .build();
    }

    /**
     * Carries the client id, the hash, its algorithm, the salt and the description; the client
     * secret itself is not part of this form.
     */
    private static AccessTokenExternal toExternalToken(AccessToken token)
    {
        return new AccessTokenExternal(
            token.clientId().id(),
            token.clientSecretHash(),
            token.clientSecretHashAlg(),
            token.clientSecretSalt(),
            token.description()
        );
    }

    /**
     * Reverse of toExternalToken: the algorithm string must name a HashingAlgorithm constant for
     * valueOf, and the salt is parsed with Salt.fromString.
     */
    private static AccessToken fromExternalToken(AccessTokenExternal external)
    {
        PasswordHash clientSecretHash = PasswordHash.fromString(
            external.getClientSecretHash(),
            HashingAlgorithm.valueOf(external.getClientSecretHashAlg())
        );
        Salt clientSecretSalt = Salt.fromString(external.getClientSecretSalt());
        return AccessToken.of(ClientId.create(external.getClientId()), clientSecretHash, clientSecretSalt,
                external.getDescription());
    }

    /**
     * Exports one account service capability: its account type plus the createUserOnAuth,
     * additional and enabled settings, which fromUserListExternal reads back.
     */
    private static AccountServiceCapabilitiesExternal toExternalAccountServiceCapabilities(
            AccountServiceCapabilities capabilities)
    {
        AccountTypeExternal accountTypeExternal = toExternalAccountType(capabilities.accountServiceType());
        return new AccountServiceCapabilitiesExternal(
            accountTypeExternal,
            capabilities.createUserOnAuth(),
            capabilities.additional(),
            capabilities.isEnabled()
        );
    }

    /**
     * Each optional field is written as its normalized string, or null when absent, next to the
     * account type.
     */
    private static EsiaAccountExternal toEsiaAccountExternal(EsiaAccount account)
    {
        if (account == null)
        {
            return null;
        }

        return new EsiaAccountExternal(
                toExternalAccountType(account.accountType()),
                account.email() == null ? null : account.email().toNormalizedString(),
                account.telephone() == null ? null : account.telephone().toNormalizedString(),
                account.snils() == null ? null : account.snils().toNormalizedString(),
                account.inn() == null ? null : account.inn().toNormalizedString(),
                account.esiaId() == null ? null : account.esiaId().toNormalizedString()
        );
    }

    /**
     * Null when the account type does not resolve, which fromUserExternal treats as having no such
     * account.
     */
    @Nullable
    private static EsiaAccount fromExternalEsiaAccount(EsiaAccountExternal account)
    {
        AccountServiceType accountServiceType = fromAccountTypeExternal(account.getAccountTypeExternal());
        if (accountServiceType == null)
        {
            return null;
        }

        // The external strings are handed to EsiaAccount.create as they are.
        return EsiaAccount.create(
                accountServiceType,
                account.getEmail(),
                account.getTelephone(),
                account.getSnils(),
                account.getInn(),
                account.getEsiaId()
        );
    }

    /**
     * Base64 form of a public key, or null when the key is absent.
     */
    @Nullable
    private static String encodeKey(@Nullable ByteString publicKey)
    {
        if (publicKey != null)
        {
            return publicKey.toBase64String();
        }
        return null;
    }

    /**
     * Called only after a non-null check in fromLocalAccountExternal.
     */
    @Nullable
    private static ByteString decodeKey(@Nullable String publicKeyStr)
    {
        return ByteString.copyFromBase64String(publicKeyStr);
    }

}
