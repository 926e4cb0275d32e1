/*
 * Flat, serializable snapshot of a domain second factor: fromDomain takes the name of the factor's
 * type and whatever map params() returns, and the getters expose both, either of which may be
 * null.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactor;

import java.util.Map;

public final class SecondFactorExternal {

    static public SecondFactorExternal fromDomain(SecondFactor secondFactor) {
        // A null secondFactor or a null type fails here with a NullPointerException; a null params
        // map is stored as is.
        return new SecondFactorExternal(secondFactor.type().name(), secondFactor.params());
    }

    @Nullable
    final String type;
    @Nullable
    final Map<String,String> params;

    SecondFactorExternal(@Nullable String type,
                         @Nullable Map<String,String> params) {
        this.type = type;
        this.params = params;
    }

    @Nullable
    public String getType() {
        return this.type;
    }

    @Nullable
    public Map<String,String> getParams() {
        return this.params;
    }
}
