/*
 * Checks the export, copy and import of a user list through the container's external service by
 * round-tripping one richly filled list. listWithUser registers a list and one user that together
 * touch every part the archive carries. userListJson opens the archive and parses its JSON entry,
 * and each test then reads that JSON or imports the bytes back. The container is shared by the
 * class, so each call to listWithUser makes a new list, while the gateway id of SMTP stays the
 * same across all of them.
 */
package com.e1c.g5rt.usermanager.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.usermanager.app.api.external.IUserManagerExternalService;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListAlreadyExistsException;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.device.PublicKeyType;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorCreator;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorType;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.userlist.Activation;
import com.e1c.g5rt.usermanager.domain.userlist.ActivationType;
import com.e1c.g5rt.usermanager.domain.userlist.GatewayId;
import com.e1c.g5rt.usermanager.domain.userlist.SmsGateway;
import com.e1c.g5rt.usermanager.domain.userlist.SmtpGateway;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserSelfRegistration;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

class ExternalServicesTest extends ServicesTestBase {

    /**
     * Built once for the class, so its gateway id is a fixed value that the tests compare against
     * in the copied JSON and in the imported list.
     */
    private static final SmtpGateway SMTP = SmtpGateway.create(GatewayId.create(), "smtp.test", 25,
            "noreply@mail.test", "Sender", false, true, "user", "password");

    private static IUserManagerExternalService external() {
        return bean(IUserManagerExternalService.class);
    }

    /**
     * Fills the gateways, activations, self-registration, the personal-data flag and account
     * services, then a user with a local account, confirmed telephone, biometric device key, ESIA
     * and OIDC accounts, an access token and a second-factor list, so the import test can compare
     * each part.
     */
    private static UserList listWithUser() {
        UserList userList = registeredList(UserListCapabilities.builder().withSmtpGateways(List.of(SMTP))
                .withSmsGateways(List.of(SmsGateway.create(GatewayId.create(), "https://sms.test", "app")))
                .withActivations(List.of(Activation.on(ActivationType.SMS), Activation.off(ActivationType.EMAIL)))
                .withSelfRegistration(UserSelfRegistration.on(true, false))
                .withPersonalDataInMessages(true)
                .build());
        User user = localUser(userList, "sidorov", "password");
        LocalAccount local = user.localAccount();
        local.setTelephone("+79000000003");
        local.confirmTelephone();
        local.registerDevice(DeviceId.parse("phone")).register(PublicKeyType.BIOMETRICS, key("face"));
        user.registerEsiaAccount(EsiaAccount.create(ESIA, "sidorov@esia.test", null, "12345678901", null, "3001"));
        user.registerAccount(Account.create(OIDC, "sidorov-idp"));
        user.registerAccessToken(token("sidorov-client"));
        user.secondFactorAuthentication().setPriorityList(List.of(
                SecondFactorCreator.create(SecondFactorType.EMAIL, Map.of("email", "sidorov@mail.test"))));
        users().register(user);
        return userList;
    }

    private static JsonNode userListJson(byte[] archive) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            // The archive must have user_list.json as its first entry; an archive with no entries
            // makes getNextEntry return null, and the test then stops with a NullPointerException.
            assertEquals("user_list.json", zip.getNextEntry().getName());
            return new ObjectMapper().readTree(zip.readAllBytes());
        }
    }

    @Test
    void exportLeavesOutTheListAndGatewayIds() throws IOException {
        UserList userList = listWithUser();

        JsonNode json = userListJson(external().exportUserList(userList.userListId().id()));

        // In Jackson, get returns null for an absent field and isNull is true only for an explicit
        // JSON null, so these checks need the export to write the id and smtp-gateway-id keys with
        // null values.
        assertTrue(json.get("id").isNull());
        assertTrue(json.at("/capabilities/smtp-gateways/0/smtp-gateway-id").isNull());
        // The sender address survives while the gateway id is nulled, so the gateway's other
        // fields are kept.
        assertEquals("noreply@mail.test", json.at("/capabilities/smtp-gateways/0/sender-address").asText());
        assertEquals("sidorov", json.at("/users/0/local-account/login").asText());
    }

    @Test
    void copyKeepsTheListAndGatewayIds() throws IOException {
        UserList userList = listWithUser();

        JsonNode json = userListJson(external().copyUserList(userList.userListId().id()));

        assertEquals(userList.userListId().asString(), json.get("id").asText());
        assertEquals(SMTP.smtpGatewayId().asString(), json.at("/capabilities/smtp-gateways/0/smtp-gateway-id").asText());
    }

    @Test
    void importOfACopyBringsBackTheListWithItsUsers() {
        UserList userList = listWithUser();
        // Read before the copy is made, so the imported user can be compared with the stored
        // original.
        User original = userLocator().findUsersInUserList(userList.userListId()).get(0);
        byte[] copy = external().copyUserList(userList.userListId().id());
        // Deleting first frees the list id; importing a copy while its list still exists is
        // refused, as the last test checks.
        lists().delete(userList.userListId());

        UserList imported = external().importUserList(new ByteArrayInputStream(copy));

        assertEquals(userList.userListId(), imported.userListId());
        UserList found = listLocator().findUserListById(userList.userListId()).orElseThrow();
        assertEquals(userList.accountServiceCapabilities(), found.accountServiceCapabilities());
        UserListCapabilities capabilities = found.capabilities();
        assertEquals(SMTP.smtpGatewayId(), capabilities.smtpGateways().get(0).smtpGatewayId());
        assertEquals("https://sms.test", capabilities.smsGateways().get(0).url());
        // Activations come back in their given order, SMS on and then EMAIL off, hence [true,
        // false].
        assertEquals(List.of(true, false), capabilities.availableActivations().stream().map(Activation::isEnabled).toList());
        // The test expects on(true, false) to read back as email required and telephone not
        // required.
        assertTrue(capabilities.selfRegistration().isEmailRequired() && !capabilities.selfRegistration().isTelephoneRequired());
        assertTrue(capabilities.includePersonalDataInMessages());
        User user = userLocator().findByLogin(Login.parse("sidorov"), List.of(userList.userListId())).orElseThrow();
        assertEquals(original.userId(), user.userId());
        // The binary data key and the password hash are compared through their string forms, so
        // the import must keep the same key and hash instead of making new ones.
        assertEquals(original.binaryDataKey().serializeToString(), user.binaryDataKey().serializeToString());
        assertEquals(original.localAccount().passwordAuthentication().hash().toString(),
                user.localAccount().passwordAuthentication().hash().toString());
        assertTrue(user.localAccount().isTelephoneConfirmed());
        // Only one device was registered, so the iterator's first is the phone; key("face")
        // rebuilds the same bytes.
        assertEquals(key("face").toBase64String(), user.localAccount().devices().iterator().next()
                .getPublicKeyFor(PublicKeyType.BIOMETRICS).toBase64String());
        assertEquals(original.esiaAccount(), user.esiaAccount());
        assertEquals("sidorov-idp", user.accounts().get(0).id());
        assertEquals(original.accessTokens().get(0).clientSecretHash(), user.accessTokens().get(0).clientSecretHash());
        assertEquals(original.secondFactorAuthentication(), user.secondFactorAuthentication());
    }

    @Test
    void importOfAnExportMakesANewListAndACopyIntoAnExistingIdIsRefused() {
        UserList userList = listWithUser();

        UserList imported = external().importUserList(
                new ByteArrayInputStream(external().exportUserList(userList.userListId().id())));

        // The export nulls the list and gateway ids, so the import gets a new list id and a
        // gateway id different from SMTP's.
        assertNotEquals(userList.userListId(), imported.userListId());
        assertEquals(1, userLocator().findUsersInUserList(imported.userListId()).size());
        assertNotEquals(SMTP.smtpGatewayId(), listLocator().findUserListById(imported.userListId()).orElseThrow()
                .capabilities().smtpGateways().get(0).smtpGatewayId());
        byte[] copy = external().copyUserList(userList.userListId().id());
        // The original list is still present, so importing its copy, which carries the same id, is
        // refused.
        assertThrows(UserListAlreadyExistsException.class,
                () -> external().importUserList(new ByteArrayInputStream(copy)));
        // The refused import must leave the original list with its one user.
        assertEquals(1, userLocator().findUsersInUserList(userList.userListId()).size());
    }
}
