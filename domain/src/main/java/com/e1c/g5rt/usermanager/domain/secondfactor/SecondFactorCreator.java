/*
 * Lets code outside the package build a SecondFactor, whose constructor is package-private.
 */
package com.e1c.g5rt.usermanager.domain.secondfactor;

import java.util.Map;

public final class SecondFactorCreator {

    private SecondFactorCreator() {
    }

    public static SecondFactor create(SecondFactorType type, Map<String, String> params) {
        return new SecondFactor(type, params);
    }
}
