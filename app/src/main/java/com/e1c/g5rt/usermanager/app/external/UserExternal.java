/*
 * Immutable holder for one exported user: id, name, binary key, the local and Esia account
 * records, further accounts, access tokens and second-factor settings. The constructor is
 * package-private, so instances are built by code in this package. The getters return the stored
 * lists exactly as they were passed in.
 */
package com.e1c.g5rt.usermanager.app.external;

import java.util.List;
import java.util.UUID;

public final class UserExternal {
    private final UUID id;
    private final String name;
    private final String binaryKey;
    private final LocalAccountExternal localAccountExternal;
    private final EsiaAccountExternal esiaAccountExternal;
    private final List<AccountExternal> accountExternals;
    private final List<AccessTokenExternal> accessTokenExternals;
    private final SecondFactorAuthenticationExternal secondFactorAuthentication;

    /**
     * The Esia account comes after the two lists in this parameter list, unlike the field order
     * above, so callers must follow the parameter order rather than the fields.
     */
    UserExternal(UUID id,
                 String name,
                 String binaryKey,
                 LocalAccountExternal localAccountExternal,
                 List<AccountExternal> accountExternals,
                 List<AccessTokenExternal> accessTokenExternals,
                 EsiaAccountExternal esiaAccountExternal,
                 SecondFactorAuthenticationExternal secondFactorAuthentication) {

        this.id = id;
        this.name = name;
        this.binaryKey = binaryKey;
        this.localAccountExternal = localAccountExternal;
        this.accountExternals = accountExternals;
        this.accessTokenExternals = accessTokenExternals;
        this.esiaAccountExternal = esiaAccountExternal;
        this.secondFactorAuthentication = secondFactorAuthentication;
    }

    public UUID getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getBinaryKey() {
        return binaryKey;
    }
    public LocalAccountExternal getLocalAccountExternal() {
        return localAccountExternal;
    }
    public List<AccountExternal> getAccountExternals() {
        return accountExternals;
    }
    public List<AccessTokenExternal> getAccessTokenExternals() {
        return accessTokenExternals;
    }
    public EsiaAccountExternal getEsiaAccountExternal() {
        return esiaAccountExternal;
    }
    public SecondFactorAuthenticationExternal getSecondFactorAuthentication() {
        return secondFactorAuthentication;
    }
}
