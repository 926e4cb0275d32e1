/*
 * Exercises the user services and the user locator against stored users, covering registration,
 * update, batch update, deletion, lookups by each identifier, password policy and identifier
 * uniqueness. Most tests build users through fullUser, write them through users(), then read them
 * back through find or userLocator(). Each assertion compares what was stored with what was built.
 * Random UUIDs give each user its own id.
 */
package com.e1c.g5rt.usermanager.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.usermanager.app.api.user.UserAlreadyExistsException;
import com.e1c.g5rt.usermanager.app.api.user.UserNotFoundException;
import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;
import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.device.PublicKeyType;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorCreator;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorType;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * Each test sets up its own list, so the tests share no users except through findAll.
 */
class UserServicesTest extends ServicesTestBase {

    /**
     * Capabilities built with the builder's defaults, for lists whose tests don't depend on
     * password rules.
     */
    private static final UserListCapabilities NO_POLICY = UserListCapabilities.builder().build();

    /**
     * Rebuilds the stored hash and salt into a PasswordHashWithSalt and checks the plain password
     * against it, so a test can verify a password without knowing how it was hashed.
     */
    private static boolean hasPassword(User user, String password) {
        var authentication = user.localAccount().passwordAuthentication();
        return PasswordHashWithSalt.create(authentication.hash(), authentication.salt()).validatePassword(password);
    }

    /**
     * Builds a user with every part filled: a local account with email, telephone and a "phone"
     * device holding a PIN key, an ESIA account, an OIDC account, an access token and an always-on
     * SMS second factor. Tests reuse these identifiers to look users up and to cause conflicts:
     * login "petrov", client "petrov-client", ESIA id "1001". Passing an existing user's UUID
     * builds a fresh copy of that user.
     */
    private static User fullUser(UserList userList, UUID id) {
        User user = user(userList, id, "Petrov");
        LocalAccount local = localAccount("petrov", "password");
        local.setEmail("Petrov@Mail.test");
        // Telephone keeps the plus and the digits: "+7 900 000-00-01" becomes "+79000000001", the
        // form the SMS factor and the lookups use.
        local.setTelephone("+7 900 000-00-01");
        local.registerDevice(DeviceId.parse("phone")).register(PublicKeyType.PIN, key("pin"));
        user.registerLocalAccount(local);
        user.registerEsiaAccount(EsiaAccount.create(ESIA, "petrov@esia.test", null, "123-456-789 00", null, "1001"));
        user.registerAccount(Account.create(OIDC, "petrov-idp"));
        user.registerAccessToken(token("petrov-client"));
        user.secondFactorAuthentication().setUseAlways(true);
        user.secondFactorAuthentication().setPriorityList(List.of(
                SecondFactorCreator.create(SecondFactorType.SMS, Map.of("telephone", "+79000000001"))));
        return user;
    }

    /**
     * Reloads a user from storage by its id and list; orElseThrow fails the test when the user is
     * missing.
     */
    private static User find(User user) {
        return userLocator().findById(user.userId(), user.userList().userListId()).orElseThrow();
    }

    @Test
    void registerKeepsTheWholeUserAndRefusesItsIdTwice() {
        UserList userList = registeredList(NO_POLICY);
        User user = fullUser(userList, UUID.randomUUID());

        users().register(user);

        User found = find(user);
        assertEquals("Petrov", found.presentation());
        // The mixed-case email set in fullUser comes back lowercased.
        assertEquals("petrov@mail.test", found.localAccount().email().toNormalizedString());
        assertTrue(found.localAccount().isActive());
        assertTrue(hasPassword(found, "password"));
        // The stored PIN key is compared with the original through its Base64 form.
        assertEquals(key("pin").toBase64String(),
                found.localAccount().devices().iterator().next().getPublicKeyFor(PublicKeyType.PIN).toBase64String());
        assertEquals(user.esiaAccount(), found.esiaAccount());
        assertEquals("petrov-idp", found.accounts().get(0).id());
        assertEquals("petrov-client", found.accessTokens().get(0).clientId().id());
        assertEquals(user.secondFactorAuthentication(), found.secondFactorAuthentication());
        // A second user object with the same UUID in the same list is refused.
        assertThrows(UserAlreadyExistsException.class, () -> users().register(fullUser(userList, user.userId().id())));
    }

    @Test
    void updateReplacesThePartsOfAUser() {
        UserList userList = registeredList(NO_POLICY);
        User user = users().register(fullUser(userList, UUID.randomUUID()));
        User changed = user(userList, user.userId().id(), "Petrov Jr");
        LocalAccount local = localAccount("petrov", "new-password");
        local.setEmail("junior@mail.test");
        local.registerDevice(DeviceId.parse("tablet"));
        changed.registerLocalAccount(local);
        changed.registerEsiaAccount(EsiaAccount.create(ESIA, "junior@esia.test", null, null, null, "1002"));
        changed.registerAccount(Account.create(OIDC, "junior-idp"));
        changed.registerAccessToken(token("junior-client"));

        // Update replaces each part as a whole: afterwards the old email, device, password,
        // accounts and token are gone, not merged with the new ones.
        users().update(changed);

        User found = find(user);
        assertEquals("Petrov Jr", found.presentation());
        assertEquals("junior@mail.test", found.localAccount().email().toNormalizedString());
        assertEquals(DeviceId.parse("tablet"), found.localAccount().devices().iterator().next().id());
        assertTrue(hasPassword(found, "new-password"));
        assertEquals(changed.esiaAccount(), found.esiaAccount());
        assertEquals(List.of("junior-idp"), found.accounts().stream().map(Account::id).toList());
        assertEquals(List.of("junior-client"), found.accessTokens().stream().map(t -> t.clientId().id()).toList());
        // The changed user set no second factor, so the stored always-on flag is cleared rather
        // than kept.
        assertFalse(found.secondFactorAuthentication().isUseAlways());

        // A user with no ESIA account clears the stored one.
        User withoutEsia = user(userList, user.userId().id(), "Petrov Jr");
        users().update(withoutEsia);
        assertNull(find(user).esiaAccount());
        // localUser is given an id the store doesn't know, so update refuses it.
        assertThrows(UserNotFoundException.class, () -> users().update(localUser(userList, "nobody", "password")));

        // A second ESIA service in the same list, told apart from ESIA only by its service id.
        AccountServiceType otherEsia = AccountServiceType.of(ServiceType.ESIA, "esia-2");
        UserList twoEsia = UserList.create(UserListId.create(), "two esia", NO_POLICY);
        twoEsia.registerAccountServiceCapability(esiaSettings("email"));
        twoEsia.registerAccountServiceCapability(oidcSettings("https://idp.test"));
        twoEsia.registerAccountServiceCapability(AccountServiceCapabilities.of(otherEsia, true,
                esiaSettings("email").additional(), true));
        lists().register(twoEsia);
        // This user's ESIA account then moves to the other ESIA service with a new ESIA id, and
        // the update must store it as given.
        User movesEsia = users().register(fullUser(twoEsia, UUID.randomUUID()));
        User moved = fullUser(twoEsia, movesEsia.userId().id());
        moved.registerEsiaAccount(EsiaAccount.create(otherEsia, "junior@esia.test", null, null, null, "1002"));
        users().update(moved);
        assertEquals(moved.esiaAccount(), find(moved).esiaAccount());
    }

    @Test
    void updateAllSkipsAnInvalidUser() {
        // Only the length bound of 8 matters here; the third user's new password "short" falls
        // under it.
        UserList userList = registeredList(withPolicy(new PasswordPolicy(8, 99, false, false, "", false, "", 0)));
        User first = users().register(localUser(userList, "first", "password"));
        User second = users().register(localUser(userList, "second", "password"));
        User third = users().register(localUser(userList, "third", "password"));
        // Takes the login "second", which the second user still holds when the batch reaches this
        // update, since it comes first.
        User invalid = user(userList, first.userId().id(), "first renamed");
        invalid.registerLocalAccount(localAccount("second", "password"));
        User valid = user(userList, second.userId().id(), "second renamed");
        User weakPassword = user(userList, third.userId().id(), "third renamed");
        weakPassword.registerLocalAccount(localAccount("third", "short"));
        weakPassword.registerAccount(Account.create(OIDC, "third-idp"));

        // Failures don't stop the batch: the first and third updates are refused, but the second
        // one between them is still applied.
        users().updateAll(List.of(invalid, valid, weakPassword));

        assertEquals("first", find(first).presentation());
        assertEquals("second renamed", find(second).presentation());
        assertEquals("third", find(third).presentation());
        // The refused third update leaves neither its new name nor its OIDC account, so each
        // user's update is applied whole or not at all.
        assertTrue(find(third).accounts().isEmpty());
    }

    @Test
    void deleteRemovesTheUserWithItsParts() {
        UserList userList = registeredList(NO_POLICY);
        User user = users().register(fullUser(userList, UUID.randomUUID()));

        users().delete(user);

        // Lookups by id and by client id both find nothing, so the access token is removed with
        // the user.
        assertTrue(userLocator().findById(user.userId(), userList.userListId()).isEmpty());
        assertTrue(userLocator().findByAccessToken(ClientId.create("petrov-client"), List.of(userList.userListId()))
                .isEmpty());
        // A new user with all the same login, contacts, device, accounts and token registers, so
        // deletion frees these identifiers.
        users().register(fullUser(userList, UUID.randomUUID()));
    }

    @Test
    void findsUsersByEachKeyInTheFirstListThatHasOne() {
        // Both lists hold a "Petrov" with identical identifiers, so each lookup over both lists
        // shows which list wins.
        UserList userList = registeredList(NO_POLICY);
        UserList other = registeredList(NO_POLICY);
        User user = users().register(fullUser(userList, UUID.randomUUID()));
        User twin = users().register(fullUser(other, UUID.randomUUID()));
        List<UserListId> both = List.of(userList.userListId(), other.userListId());

        assertEquals(user.userId(), userLocator().findByName("Petrov", userList.userListId()).orElseThrow().userId());
        // " PETROV " finds the user whose login is "petrov"; with both lists matching, the first
        // list in the given order wins.
        assertEquals(user.userId(), userLocator().findByLogin(Login.parse(" PETROV "), both).orElseThrow().userId());
        // Reversing the order of the lists returns the twin instead.
        assertEquals(twin.userId(), userLocator().findByLogin(Login.parse("petrov"),
                List.of(other.userListId(), userList.userListId())).orElseThrow().userId());
        // "+79000000001" matches the stored "+7 900 000-00-01" because Telephone normalizes both
        // to the same form.
        assertEquals(user.userId(), userLocator().findByTelephone(Telephone.create("+79000000001"), both)
                .orElseThrow().userId());
        assertEquals(user.userId(), userLocator().findByEmail(Email.create("petrov@mail.test"), both)
                .orElseThrow().userId());
        assertEquals(user.userId(), userLocator().findByDevice(DeviceId.parse("phone"), both).orElseThrow().userId());
        assertEquals(user.userId(), userLocator().findByAccount(Account.create(OIDC, "petrov-idp"), both)
                .orElseThrow().userId());
        assertEquals(user.userId(), userLocator().findByAccessToken(ClientId.create("petrov-client"), both)
                .orElseThrow().userId());
        assertTrue(userLocator().findByLogin(Login.parse("nobody"), both).isEmpty());
        assertEquals(List.of(twin.userId()),
                userLocator().findUsersInUserList(other.userListId()).stream().map(User::userId).toList());
        // findAll may also hold users from other tests, hence containsAll rather than equality.
        assertTrue(userLocator().findAll().stream().map(User::userId).toList()
                .containsAll(List.of(user.userId(), twin.userId())));
    }

    @Test
    void findsByEsiaAccountInTheOrderOfItsIdentifiers() {
        UserList userList = registeredList(NO_POLICY);
        User byEsiaId = user(userList, UUID.randomUUID(), "by esia id");
        byEsiaId.registerEsiaAccount(EsiaAccount.create(ESIA, "a@esia.test", null, null, null, "A1"));
        User bySnils = user(userList, UUID.randomUUID(), "by snils");
        bySnils.registerEsiaAccount(EsiaAccount.create(ESIA, "b@esia.test", "+7 900 1", "111", "222", "B1"));
        users().register(byEsiaId);
        users().register(bySnils);
        Function<EsiaAccount, UserId> findByEsia = account ->
                userLocator().findByEsiaAccount(account, userList.userListId()).orElseThrow().userId();

        // ESIA id A1 points to byEsiaId and SNILS 111 to bySnils, so the ESIA id wins over SNILS.
        assertEquals(byEsiaId.userId(), findByEsia.apply(esia(null, null, "111", null, "A1")));
        // ESIA id X matches no one, so SNILS (bySnils) wins over email (byEsiaId).
        assertEquals(bySnils.userId(), findByEsia.apply(esia("a@esia.test", null, "111", null, "X")));
        // INN likewise wins over email.
        assertEquals(bySnils.userId(), findByEsia.apply(esia("a@esia.test", null, null, "222", null)));
        // Email wins over telephone.
        assertEquals(byEsiaId.userId(), findByEsia.apply(esia("a@esia.test", "+79001", null, null, null)));
        // Telephone alone is enough: "+79001" equals the normalized "+7 900 1".
        assertEquals(bySnils.userId(), findByEsia.apply(esia(null, "+79001", null, null, null)));
        // An unknown ESIA id with no other identifier finds nothing.
        assertTrue(userLocator().findByEsiaAccount(EsiaAccount.create(ESIA, null, null, null, null, "X"),
                userList.userListId()).isEmpty());
    }

    private static EsiaAccount esia(String email, String telephone, String snils, String inn, String esiaId) {
        return EsiaAccount.create(ESIA, email, telephone, snils, inn, esiaId);
    }

    @Test
    void passwordBreakingThePolicyIsRefusedWithEveryRuleItBreaks() {
        // The messages asserted below tie 8 and 10 to the length limits, "!#" to the required
        // symbols and "abcABC1!#" to the allowed characters.
        UserList userList = registeredList(withPolicy(new PasswordPolicy(8, 10, true, true, "!#", true, "abcABC1!#", 0)));

        // The single lowercase Cyrillic "ж" breaks every rule except the lowercase one, so one
        // refusal must report all of them together.
        String tooShort = assertThrows(UserValidationException.class,
                () -> users().register(localUser(userList, "short", "ж"))).getMessage();
        String tooLong = assertThrows(UserValidationException.class,
                () -> users().register(localUser(userList, "long", "ЖЖЖЖЖЖЖЖЖЖЖ"))).getMessage();

        // The message opens with "The new password must" on a line of its own, followed by the
        // broken rules.
        assertTrue(tooShort.startsWith("Новый пароль должен\n"), tooShort);
        for (String rule : List.of("иметь длину больше 8", "в верхнем регистре", "хотя бы один символ из \"!#\"",
                "хотя бы одну цифру", "только из символов \"abcABC1!#\"")) {
            assertTrue(tooShort.contains(rule), tooShort);
        }
        // No lowercase rule is reported, because "ж" is lowercase.
        assertFalse(tooShort.contains("в нижнем регистре"), tooShort);
        // Eleven uppercase Cyrillic letters go past the bound of 10 and contain no lowercase
        // letter.
        assertTrue(tooLong.contains("иметь длину меньше 10") && tooLong.contains("в нижнем регистре"), tooLong);
        // "abcAB1!#" has 8 characters, both cases, a digit and a symbol, all from the allowed set,
        // and is accepted.
        users().register(localUser(userList, "good", "abcAB1!#"));
    }

    @Test
    void previousPasswordsAreRefusedUpToThePolicyCount() {
        // The last argument is the history count of 2, as the message asserted below states.
        UserList userList = registeredList(withPolicy(new PasswordPolicy(1, 99, false, false, "", false, "", 2)));
        User user = users().register(localUser(userList, "history", "first"));
        // Each change updates the user with a fresh local account that holds only the new
        // password.
        Consumer<String> changePassword = password -> {
            User changed = user(userList, user.userId().id(), "history");
            changed.registerLocalAccount(localAccount("history", password));
            users().update(changed);
        };

        // Reusing the current password "first" is refused, and the message names the count of 2
        // previous passwords.
        String message = assertThrows(UserValidationException.class, () -> changePassword.accept("first"))
                .getMessage();
        assertTrue(message.contains("отличаться от предыдущих 2 паролей"), message);
        changePassword.accept("second");
        // The history is now first and second, so "first" is still refused.
        assertThrows(UserValidationException.class, () -> changePassword.accept("first"));
        changePassword.accept("third");
        // After "third" the history holds second and third; "first" has dropped out and is
        // accepted.
        changePassword.accept("first");
        assertTrue(hasPassword(find(user), "first"));
    }

    @Test
    void aRefusedRegistrationLeavesNothingBehind() {
        UserList userList = registeredList(withPolicy(new PasswordPolicy(8, 99, false, false, "", false, "", 0)));
        User user = fullUser(userList, UUID.randomUUID());
        // Setting the raw password to "short" after building makes the length rule the only
        // failure; every other part is valid.
        user.localAccount().passwordAuthentication().setPasswordRaw("short");

        assertThrows(UserValidationException.class, () -> users().register(user));

        // Neither the id nor the login finds anything, so the refused registration stored no part
        // of the user.
        assertTrue(userLocator().findById(user.userId(), userList.userListId()).isEmpty());
        assertTrue(userLocator().findByLogin(Login.parse("petrov"), List.of(userList.userListId())).isEmpty());
        // The same UUID and identifiers then register without conflict.
        users().register(fullUser(userList, user.userId().id()));
    }

    @Test
    void identifiersOfAnotherUserAreRefusedAndOwnOnesKept() {
        UserList userList = registeredList(NO_POLICY);
        User owner = users().register(fullUser(userList, UUID.randomUUID()));
        List<Consumer<User>> takenParts = List.of(
            u -> u.registerLocalAccount(localAccount("petrov", "password")),
            u -> {
                LocalAccount local = localAccount("other", "password");
                local.setEmail("petrov@mail.test");
                u.registerLocalAccount(local);
            },
            u -> {
                LocalAccount local = localAccount("other", "password");
                local.setTelephone("+79000000001");
                u.registerLocalAccount(local);
            },
            u -> u.registerAccount(Account.create(OIDC, "petrov-idp")),
            u -> u.registerAccessToken(token("petrov-client")),
            u -> u.registerEsiaAccount(EsiaAccount.create(ESIA, "x@esia.test", null, null, null, "1001")),
            u -> u.registerEsiaAccount(EsiaAccount.create(ESIA, "petrov@esia.test", null, null, null, null)),
            u -> u.registerEsiaAccount(EsiaAccount.create(ESIA, "x@esia.test", null, "12345678900", null, null)));
        for (Consumer<User> part : takenParts) {
            User other = user(userList, UUID.randomUUID(), "other");
            part.accept(other);
            // Each single conflicting part is enough to refuse the registration.
            assertThrows(UserValidationException.class, () -> users().register(other));
        }

        User same = fullUser(userList, owner.userId().id());
        // The owner's own identifiers don't conflict with itself, even with the SNILS now written
        // without separators.
        same.registerEsiaAccount(EsiaAccount.create(ESIA, "petrov@esia.test", null, "12345678900", null, "1001"));
        users().update(same);
        // The owner's access token is still there after its own update.
        assertEquals("petrov-client", find(owner).accessTokens().get(0).clientId().id());
    }

    @Test
    void esiaAccountWithoutAnIdentifierTheListNeedsIsRefused() {
        UserList userList = registeredList(NO_POLICY);
        User user = user(userList, UUID.randomUUID(), "no email");
        // The account has a telephone and an ESIA id but no email.
        user.registerEsiaAccount(EsiaAccount.create(ESIA, null, "+79000000002", null, null, "2001"));

        String message = assertThrows(UserValidationException.class, () -> users().register(user)).getMessage();

        // The refusal message asks for the missing fields to be filled.
        assertTrue(message.contains("Необходимо заполнить недостающие поля"), message);
    }
}
