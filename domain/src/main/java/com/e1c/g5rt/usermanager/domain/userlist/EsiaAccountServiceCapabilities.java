/*
 * Reads ESIA-specific settings by key from the base class's additional map: client id, alias,
 * three endpoints and the identification methods. The of factory returns an instance that already
 * is this subclass as it is, and otherwise rebuilds one from the base fields.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The settings of an ESIA service, read from the additional parameters.
 */
public final class EsiaAccountServiceCapabilities extends AccountServiceCapabilities {

    EsiaAccountServiceCapabilities(AccountServiceType accountServiceType, boolean createUserOnAuth,
                                   Map<String, String> additional, boolean enabled) {
        super(accountServiceType, createUserOnAuth, additional, enabled);
    }

    public static EsiaAccountServiceCapabilities of(AccountServiceCapabilities capabilities) {
        return capabilities instanceof EsiaAccountServiceCapabilities
                ? (EsiaAccountServiceCapabilities) capabilities
                : new EsiaAccountServiceCapabilities(capabilities.accountServiceType(),
                        capabilities.createUserOnAuth(), capabilities.additional(), capabilities.isEnabled());
    }

    public String clientId() {
        // Each getter returns null when its key is absent from the additional map.
        return additional().get("client-id");
    }

    public String alias() {
        return additional().get("alias");
    }

    public String authorizationEndpoint() {
        return additional().get("authorization-endpoint");
    }

    public String tokenEndpoint() {
        return additional().get("token-endpoint");
    }

    public String userinfoEndpoint() {
        return additional().get("userinfo-endpoint");
    }

    /**
     * The methods named, comma-separated, under "identify-by"; none when it is absent.
     */
    public List<EsiaIdentificationMethod> identifyBy() {
        // Example: " email,, Phone" splits into " email", "" and " Phone"; trimming and dropping
        // the empty part leaves EMAIL and PHONE, and an empty value gives an empty list. A name
        // that matches no constant makes valueOf throw IllegalArgumentException.
        String methods = additional().getOrDefault("identify-by", "");
        return Arrays.stream(methods.split(","))
                .map(String::trim)
                .filter(method -> !method.isEmpty())
                .map(method -> EsiaIdentificationMethod.valueOf(method.toUpperCase(Locale.ROOT)))
                .collect(Collectors.toList());
    }
}
