/*
 * Checks ESIA account service settings and returns a list of localized error messages, which is
 * empty when the settings pass. validate creates a fresh instance for each call, so the errors
 * list is never shared between calls. validateImpl then runs the checks in a fixed order, and each
 * failing check adds one message without stopping the others.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import static com.e1c.g5rt.usermanager.app.userlist.service.IMessageList.Messages;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.usermanager.domain.userlist.EsiaAccountServiceCapabilities;
import com.e1c.g5rt.utils.common.G5Strings;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

final class EsiaAccountServicesValidator {
    private final List<String> errors;

    private EsiaAccountServicesValidator() {
        errors = new ArrayList<>();
    }

    static List<String> validate(@Nonnull EsiaAccountServiceCapabilities capabilities) {
        return new EsiaAccountServicesValidator().validateImpl(capabilities);
    }

    /**
     * For example, a blank client id together with an empty identifyBy set yields two messages,
     * with the client id message first.
     */
    private List<String> validateImpl(EsiaAccountServiceCapabilities capabilities) {
        validateEndpoints(capabilities);
        validateClientId(capabilities);
        if (G5Strings.isNullOrEmpty(capabilities.alias())) {
            errors.add(Messages.error_empty_alias());
        }

        if (capabilities.identifyBy().isEmpty()) {
            errors.add(Messages.error_empty_identification_methods());
        }
        return errors;
    }

    private void validateEndpoints(EsiaAccountServiceCapabilities capabilities) {
        // One message covers all three endpoints: if both the authorization and the token
        // endpoints are empty, only a single error is still added.
        if (Strings.isNullOrEmpty(capabilities.authorizationEndpoint())
            || Strings.isNullOrEmpty(capabilities.tokenEndpoint())
            || Strings.isNullOrEmpty(capabilities.userinfoEndpoint())
        ) {
            errors.add(Messages.error_empty_endpoints());
        }
    }

    private void validateClientId(EsiaAccountServiceCapabilities capabilities) {
        if (Strings.isNullOrEmpty(capabilities.clientId())) {
            errors.add(Messages.error_empty_client_id());
        }
    }
}
