package com.e1c.g5rt.usermanager.domain.account;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

/**
 * INN of an ESIA account, compared by its digits.
 */
public final class Inn extends NormalizedValue {

    Inn(String value) {
        super(value.replaceAll("[^0-9]", ""));
    }
}
