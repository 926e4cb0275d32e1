/*
 * Wraps an access token's client id exactly as given, without trimming or case change, so two ids
 * are equal only when the strings match.
 */
package com.e1c.g5rt.usermanager.domain.accesstoken;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

/**
 * The client id of an access token.
 */
public final class ClientId extends NormalizedValue {

    private ClientId(String id) {
        super(id);
    }

    public static ClientId create(String id) {
        return new ClientId(id);
    }

    public String id() {
        return toNormalizedString();
    }
}
