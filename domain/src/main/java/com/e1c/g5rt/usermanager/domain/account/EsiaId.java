package com.e1c.g5rt.usermanager.domain.account;

import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;

/**
 * the user's id in ESIA of an ESIA account, without surrounding blanks.
 */
public final class EsiaId extends NormalizedValue {

    EsiaId(String value) {
        super(value.trim());
    }
}
