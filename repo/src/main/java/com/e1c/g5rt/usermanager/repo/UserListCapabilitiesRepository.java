/*
 * Persists a list's capabilities across four tables. One user_list_capabilities row holds the
 * password policy, message and self-registration flags, and the smtp_gateway, sms_gateway and
 * activation tables hold ordered rows. register writes the main row and then each list item with
 * its index as position. find reads the three lists ordered by position and then builds the
 * capabilities from the main row, so lists come back in the order they were registered. find is
 * package-private and is called by the user list repository.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.userlist.Activation;
import com.e1c.g5rt.usermanager.domain.userlist.ActivationType;
import com.e1c.g5rt.usermanager.domain.userlist.GatewayId;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.SmsGateway;
import com.e1c.g5rt.usermanager.domain.userlist.SmtpGateway;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.domain.userlist.UserSelfRegistration;
import com.e1c.g5rt.usermanager.registry.userlist.capabilities.IUserListCapabilitiesRegistry;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class UserListCapabilitiesRepository implements IUserListCapabilitiesRegistry {

    private final JdbcTemplate jdbc;

    UserListCapabilitiesRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void register(UserListId userListId, UserListCapabilities capabilities) {
        PasswordPolicy policy = capabilities.getPasswordPolicy();
        UserSelfRegistration selfRegistration = capabilities.selfRegistration();
        UUID listId = userListId.id();
        // The fourteen placeholders follow the column list one for one. Adding a column means
        // adding a placeholder and an argument at the same place in each list.
        jdbc.update("INSERT INTO user_list_capabilities (list_id, password_policy_enabled, "
                        + "personal_data_in_messages, min_length, max_length, must_contain_upper_case, "
                        + "must_contain_lower_case, must_contain_symbol, must_contain_digit, allowed_alphabet, "
                        + "prohibit_previous_passwords, self_registration, self_registration_email_required, "
                        + "self_registration_telephone_required) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                listId, capabilities.isPasswordPolicyEnabled(), capabilities.includePersonalDataInMessages(),
                policy.getMinimumNumberOfCharacters(), policy.getMaximumNumberOfCharacters(),
                policy.getMustContainUpperCaseSymbols(), policy.getMustContainLowerCaseSymbols(),
                policy.getMustContainSymbol(), policy.getMustContainDigit(), policy.getAllowedAlphabet(),
                policy.getProhibitPreviousPasswords(), selfRegistration.isEnabled(),
                selfRegistration.isEmailRequired(), selfRegistration.isTelephoneRequired());
        // The loop index i is stored as position. For example, gateways [A, B] are stored with
        // positions 0 and 1, and find's ORDER BY position returns them as [A, B].
        List<SmtpGateway> smtpGateways = capabilities.smtpGateways();
        for (int i = 0; i < smtpGateways.size(); i++) {
            SmtpGateway g = smtpGateways.get(i);
            jdbc.update("INSERT INTO smtp_gateway (list_id, position, id, server, port, sender_address, sender_name, "
                            + "allow_start_tls, use_ssl, user_name, password) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    listId, i, g.smtpGatewayId().id(), g.server(), g.port(), g.senderAddress(), g.senderName(),
                    g.allowStartTls(), g.useSsl(), g.user(), g.password());
        }
        // SMS gateways follow the same index-as-position rule in their own table, so their
        // numbering starts again at 0.
        List<SmsGateway> smsGateways = capabilities.smsGateways();
        for (int i = 0; i < smsGateways.size(); i++) {
            SmsGateway g = smsGateways.get(i);
            jdbc.update("INSERT INTO sms_gateway (list_id, position, id, url, application_id) VALUES (?, ?, ?, ?, ?)",
                    listId, i, g.smsGatewayId().id(), g.url(), g.applicationId());
        }
        // The activation type is stored as the string from getType and turned back by
        // ActivationType.fromValue in find, so the two must agree for each type.
        List<Activation> activations = capabilities.availableActivations();
        for (int i = 0; i < activations.size(); i++) {
            Activation a = activations.get(i);
            jdbc.update("INSERT INTO activation (list_id, position, type, enabled) VALUES (?, ?, ?, ?)",
                    listId, i, a.getActivationType().getType(), a.isEnabled());
        }
    }

    @Override
    public void delete(UserListId userListId) {
        // Only the user_list_capabilities row of the list is deleted here.
        jdbc.update("DELETE FROM user_list_capabilities WHERE list_id = ?", userListId.id());
    }

    /**
     * Returns an empty Optional when the main row is missing, even if gateway or activation rows
     * exist for the list.
     */
    Optional<UserListCapabilities> find(UserListId userListId) {
        UUID listId = userListId.id();
        // The child lists are read first so the main-row mapper can put them into the builder.
        // Under JDBC a null int or boolean column reads as 0 or false.
        List<SmtpGateway> smtpGateways = jdbc.query("SELECT * FROM smtp_gateway WHERE list_id = ? ORDER BY position",
                (rs, row) -> SmtpGateway.create(GatewayId.of(rs.getObject("id", UUID.class)), rs.getString("server"),
                        rs.getInt("port"), rs.getString("sender_address"), rs.getString("sender_name"),
                        rs.getBoolean("allow_start_tls"), rs.getBoolean("use_ssl"), rs.getString("user_name"),
                        rs.getString("password")), listId);
        List<SmsGateway> smsGateways = jdbc.query("SELECT * FROM sms_gateway WHERE list_id = ? ORDER BY position",
                (rs, row) -> SmsGateway.create(GatewayId.of(rs.getObject("id", UUID.class)), rs.getString("url"),
                        rs.getString("application_id")), listId);
        // The enabled column chooses between on and off, and the type string is decoded the same
        // way in both branches.
        List<Activation> activations = jdbc.query("SELECT * FROM activation WHERE list_id = ? ORDER BY position",
                (rs, row) -> rs.getBoolean("enabled")
                        ? Activation.on(ActivationType.fromValue(rs.getString("type")))
                        : Activation.off(ActivationType.fromValue(rs.getString("type"))), listId);
        // The query returns a list that is empty when the main row is missing, and findFirst turns
        // that into an empty Optional instead of an exception.
        return jdbc.query("SELECT * FROM user_list_capabilities WHERE list_id = ?",
                (rs, row) -> UserListCapabilities.builder()
                        .withPasswordPolicy(new PasswordPolicy(rs.getInt("min_length"), rs.getInt("max_length"),
                                rs.getBoolean("must_contain_upper_case"), rs.getBoolean("must_contain_lower_case"),
                                rs.getString("must_contain_symbol"), rs.getBoolean("must_contain_digit"),
                                rs.getString("allowed_alphabet"), rs.getInt("prohibit_previous_passwords")))
                        .withPasswordPolicyEnabled(rs.getBoolean("password_policy_enabled"))
                        .withPersonalDataInMessages(rs.getBoolean("personal_data_in_messages"))
                        .withSelfRegistration(rs.getBoolean("self_registration")
                                ? UserSelfRegistration.on(rs.getBoolean("self_registration_email_required"),
                                        rs.getBoolean("self_registration_telephone_required"))
                                : UserSelfRegistration.off())
                        .withSmtpGateways(smtpGateways)
                        .withSmsGateways(smsGateways)
                        .withActivations(activations)
                        .build(), listId).stream().findFirst();
    }
}
