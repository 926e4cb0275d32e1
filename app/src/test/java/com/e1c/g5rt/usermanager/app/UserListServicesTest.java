/*
 * Checks the user list services in the container: register, update, delete and lookups, the
 * separate manager and locator of account service settings, and validation of password policies,
 * SMTP gateways and ESIA settings. Each test builds its own lists with fresh ids because the
 * container is shared by the class. For the same reason, lookups by name use unique names and
 * findAll is checked with containsAll. Validation tests read the exception message, which gathers
 * every broken rule at once, and then check that nothing was stored.
 */
package com.e1c.g5rt.usermanager.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListAlreadyExistsException;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListNotFoundException;
import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesLocator;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesManager;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.GatewayId;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.SmtpGateway;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class UserListServicesTest extends ServicesTestBase {

    /**
     * The last argument reads back as getProhibitPreviousPasswords, here 2.
     */
    private static final PasswordPolicy POLICY = new PasswordPolicy(6, 20, true, false, "", true, "", 2);

    /**
     * Varies only the port and the sender address, the two fields the SMTP validation test breaks.
     */
    private static SmtpGateway smtp(int port, String senderAddress) {
        return SmtpGateway.create(GatewayId.create(), "smtp.test", port, senderAddress, "Sender", true, false,
                "user", "password");
    }

    @Test
    void registerKeepsTheWholeListAndRefusesItsIdTwice() {
        UserListCapabilities capabilities = UserListCapabilities.builder().withPasswordPolicy(POLICY)
                .withPasswordPolicyEnabled(true).withSmtpGateways(List.of(smtp(25, "noreply@mail.test"))).build();
        UserList userList = registeredList(capabilities);

        UserList found = listLocator().findUserListById(userList.userListId()).orElseThrow();
        assertEquals("list", found.name());
        assertTrue(found.capabilities().isPasswordPolicyEnabled());
        assertEquals(2, found.capabilities().getPasswordPolicy().getProhibitPreviousPasswords());
        assertEquals("noreply@mail.test", found.capabilities().smtpGateways().get(0).senderAddress());
        assertEquals(userList.accountServiceCapabilities(), found.accountServiceCapabilities());
        // The same object, with its id unchanged, must be refused once it is stored.
        assertThrows(UserListAlreadyExistsException.class, () -> lists().register(userList));
    }

    @Test
    void updateReplacesCapabilitiesAndSyncsAccountServices() {
        UserList original = registeredList(UserListCapabilities.builder().build());
        AccountServiceType other = AccountServiceType.of(ServiceType.OIDC, "other");
        // A new object with the original id, holding ESIA identified by email and snils plus an
        // OIDC type other than OIDC, so the stored idp settings are absent from it.
        UserList updated = UserList.create(original.userListId(), "renamed", withPolicy(POLICY));
        updated.registerAccountServiceCapability(esiaSettings("email,snils"));
        updated.registerAccountServiceCapability(AccountServiceCapabilities.of(other, true, Map.of(), false));

        lists().update(updated);

        UserList found = listLocator().findUserListById(original.userListId()).orElseThrow();
        assertEquals("renamed", found.name());
        assertTrue(found.capabilities().isPasswordPolicyEnabled());
        assertEquals(updated.accountServiceCapabilities(), found.accountServiceCapabilities());
        // The idp OIDC settings, present in the original but not in the update, must be gone
        // afterwards.
        assertTrue(bean(IUserListAccountServicesLocator.class).findId(original.userListId(), OIDC).isEmpty());
        // Updating an id that was never registered is refused rather than treated as a register.
        assertThrows(UserListNotFoundException.class,
                () -> lists().update(UserList.create(UserListId.create(), "unknown", withPolicy(POLICY))));
    }

    @Test
    void deleteRemovesTheListWithItsUsers() {
        UserList userList = registeredList(UserListCapabilities.builder().build());
        // A user is added so the test can show that delete removes the list's users too.
        users().register(localUser(userList, "gone", "password"));

        lists().delete(userList.userListId());

        assertTrue(listLocator().findUserListById(userList.userListId()).isEmpty());
        assertTrue(userLocator().findUsersInUserList(userList.userListId()).isEmpty());
        assertTrue(userLocator().findAll().stream()
                .noneMatch(user -> user.userList().userListId().equals(userList.userListId())));
    }

    @Test
    void findsListsByIdNameAndAll() {
        UserList first = UserList.create(UserListId.create(), "find-me", UserListCapabilities.builder().build());
        UserList second = UserList.create(UserListId.create(), "other", UserListCapabilities.builder().build());
        lists().register(first);
        lists().register(second);

        assertEquals("other", listLocator().findUserListById(second.userListId()).orElseThrow().name());
        // "find-me" is unique in this container, while registeredList reuses "list", so exactly
        // one match is expected.
        List<UserList> byName = listLocator().findUserListByName("find-me");
        assertEquals(1, byName.size());
        assertEquals(first.userListId(), byName.get(0).userListId());
        // Lists from other tests share the container, so the test checks containment, not
        // equality.
        assertTrue(listLocator().findAll().stream().map(UserList::userListId).toList()
                .containsAll(List.of(first.userListId(), second.userListId())));
    }

    @Test
    void accountServiceSettingsAreRegisteredUpdatedAndDeleted() {
        UserListId listId = UserListId.create();
        lists().register(UserList.create(listId, "services", UserListCapabilities.builder().build()));
        IUserListAccountServicesManager manager = bean(IUserListAccountServicesManager.class);
        IUserListAccountServicesLocator locator = bean(IUserListAccountServicesLocator.class);

        // Update needs existing settings of that type; before register it is refused with a
        // validation error.
        assertThrows(UserListValidationException.class, () -> manager.update(listId, oidcSettings("https://a")));
        UUID id = manager.register(listId, oidcSettings("https://a"));
        assertEquals(id, locator.findId(listId, OIDC).orElseThrow());
        // A second register of the same type is refused even with another issuer, and the message
        // must contain the expected phrase.
        UserListValidationException conflict = assertThrows(UserListValidationException.class,
                () -> manager.register(listId, oidcSettings("https://b")));
        assertTrue(conflict.getMessage().contains("уже существуют"), conflict.getMessage());

        manager.update(listId, oidcSettings("https://b"));
        // The manager writes to the same store that the list locator reads, so the list now holds
        // only the new OIDC settings.
        assertEquals(Set.of(oidcSettings("https://b")),
                listLocator().findUserListById(listId).orElseThrow().accountServiceCapabilities());

        // Delete takes the id that register returned, not the type.
        manager.delete(listId, id);
        assertTrue(locator.findId(listId, OIDC).isEmpty());
    }

    @Test
    void passwordPolicyOutOfBoundsIsRefusedWithAllErrors() {
        // Worked case: a minimum length of 100 is above the range, a maximum of 0 is below it, the
        // minimum exceeds the maximum, -1 previous passwords is negative, and the two null strings
        // are reported as mustContainSymbol and allowedAlphabet, all in one message.
        PasswordPolicy bad = new PasswordPolicy(100, 0, false, false, null, false, null, -1);
        String message = assertThrows(UserListValidationException.class, () -> lists().register(
                UserList.create(UserListId.create(), "bad", withPolicy(bad)))).getMessage();

        assertTrue(message.contains("Минимальная длина должна быть больше 1 и меньше 99, получено: 100"), message);
        assertTrue(message.contains("Максимальная длина должна быть больше 1 и меньше 99, получено: 0"), message);
        assertTrue(message.contains("Минимальная длина должна быть меньше максимальной"), message);
        assertTrue(message.contains("получено: -1"), message);
        assertTrue(message.contains("mustContainSymbol") && message.contains("allowedAlphabet"), message);
        // Boundary case: 99 for both lengths passes, so 99 lies inside the range, a minimum equal
        // to the maximum is accepted, and 0 previous passwords is allowed where -1 was not.
        UserList equalBounds = UserList.create(UserListId.create(), "equal",
                withPolicy(new PasswordPolicy(99, 99, false, false, "", false, "", 0)));
        lists().register(equalBounds);
        assertTrue(listLocator().findUserListById(equalBounds.userListId()).isPresent());
    }

    @Test
    void smtpGatewayWithBadPortAndSenderIsRefused() {
        UserList userList = UserList.create(UserListId.create(), "smtp", UserListCapabilities.builder()
                .withSmtpGateways(List.of(smtp(-1, "not an address"))).build());

        String message = assertThrows(UserListValidationException.class, () -> lists().register(userList))
                .getMessage();

        // Port -1 and the bad sender are reported together, and the list is not stored.
        assertTrue(message.contains("порт \"-1\" некорректный"), message);
        assertTrue(message.contains("адрес отправителя email \"not an address\" некорректный"), message);
        assertTrue(listLocator().findUserListById(userList.userListId()).isEmpty());

        UserList noSender = UserList.create(UserListId.create(), "smtp", UserListCapabilities.builder()
                .withSmtpGateways(List.of(smtp(25, null))).build());
        // A null sender is reported by the field name senderAddress.
        message = assertThrows(UserListValidationException.class, () -> lists().register(noSender)).getMessage();
        assertTrue(message.contains("senderAddress"), message);
    }

    @Test
    void invalidEsiaSettingsAreRefusedWithAllErrorsAndNothingIsKept() {
        UserList userList = UserList.create(UserListId.create(), "esia", UserListCapabilities.builder().build());
        // ESIA settings with an empty map, so the client id, endpoints, alias and identify-by are
        // all missing.
        userList.registerAccountServiceCapability(AccountServiceCapabilities.of(ESIA, false, Map.of(), true));

        String message = assertThrows(UserListValidationException.class, () -> lists().register(userList))
                .getMessage();

        // The message holds one entry for each missing setting: client id, ESIA addresses, alias
        // and identification methods.
        assertTrue(message.contains("идентификатор клиента"), message);
        assertTrue(message.contains("Адреса ЕСИА"), message);
        assertTrue(message.contains("алиас"), message);
        assertTrue(message.contains("методы идентификации"), message);
        assertTrue(listLocator().findUserListById(userList.userListId()).isEmpty());
        // Nothing is stored under the name either, so the list was refused as a whole together
        // with its settings.
        assertFalse(listLocator().findUserListByName("esia").stream().findAny().isPresent());
    }
}
