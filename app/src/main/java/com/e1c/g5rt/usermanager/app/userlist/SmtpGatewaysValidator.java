/*
 * Checks the server, port and sender address of each SMTP gateway and returns a localized message
 * for every problem instead of throwing. Each static call builds a fresh instance whose error list
 * accumulates across all gateways, so messages from different gateways end up in one list. An
 * empty result means every gateway passed.
 */
package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.g5rt.usermanager.domain.userlist.SmtpGateway;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.ArrayList;
import java.util.List;

public final class SmtpGatewaysValidator {

    /**
     * Highest TCP port number; any port from 0 up to this value is accepted.
     */
    private static final int MAX_PORT_VALUE = 65535;
    private final List<SmtpGateway> smtpGateways;
    private final List<String> errors;

    private SmtpGatewaysValidator(List<SmtpGateway> smtpGateways) {
        this.smtpGateways = smtpGateways;
        this.errors = new ArrayList<>();
    }

    static List<String> validate(List<SmtpGateway> smtpGateways) {
        return new SmtpGatewaysValidator(smtpGateways).validate();
    }

    private List<String> validate() {
        // For each gateway the checks run server, port, sender presence, then sender syntax, which
        // fixes the message order; an empty gateway list gives no errors.
        for (SmtpGateway gateway : smtpGateways) {
            validateFieldForNull(gateway.server(), "server");
            validatePort(gateway);
            validateFieldForNull(gateway.senderAddress(), "senderAddress");
            validateEmail(gateway);
        }
        return errors;
    }

    private void validatePort(SmtpGateway smtpGateway) {
        // For example -1 or 70000 adds a message naming the gateway id and the port.
        if (smtpGateway.port() < 0 || smtpGateway.port() > MAX_PORT_VALUE) {
            errors.add(IMessageList.Messages.
                    error_invalid_port(smtpGateway.smtpGatewayId().asString(), smtpGateway.port()));
        }
    }

    private void validateEmail(SmtpGateway smtpGateway) {
        // Both parsing and validate() signal a bad address with AddressException, which is
        // recorded as an error instead of propagating. A null address is already reported as
        // missing.
        if (smtpGateway.senderAddress() == null) {
            return;
        }
        try {
            InternetAddress emailAddress = new InternetAddress(smtpGateway.senderAddress());
            emailAddress.validate();
        } catch (AddressException e) {
            errors.add(IMessageList.Messages.error_invalid_sender_address(smtpGateway.smtpGatewayId().asString(),
                    smtpGateway.senderAddress()));
        }
    }

    private void validateFieldForNull(String value, String fieldName) {
        // Empty strings get the same message as null.
        if (value == null || value.isEmpty()) {
            errors.add(IMessageList.Messages.error_field_0_can_not_be_null(fieldName));
        }
    }
}
