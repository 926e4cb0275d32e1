package com.e1c.g5rt.usermanager.domain.account;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

/**
 * SNILS of an ESIA account, compared by its digits.
 */
public final class Snils extends NormalizedValue {

    Snils(String value) {
        super(value.replaceAll("[^0-9]", ""));
    }
}
