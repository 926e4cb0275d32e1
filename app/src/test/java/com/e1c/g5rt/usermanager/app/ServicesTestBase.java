/*
 * Starts one Spring annotation context per test class, with an IInstance bean added by hand and
 * the user manager packages scanned, and closes it when the class is done. The context sits in a
 * static field shared by all tests of the class. So the bean getters work only between
 * startContainer and stopContainer, and data one test stores stays visible to later tests. The
 * remaining helpers build lists, users, local accounts, access tokens and byte keys.
 */
package com.e1c.g5rt.usermanager.app;

import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.chassis.app.instance.api.TemporaryFolderInstance;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.usermanager.app.api.user.IUserLocatorService;
import com.e1c.g5rt.usermanager.app.api.user.IUserManagementService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListLocatorService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListManagementService;
import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.user.UserPresentation;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part, a fresh container per test class, and builds lists and users.
 */
public abstract class ServicesTestBase {

    /**
     * Account service types used by esiaSettings and oidcSettings, and by tests that look up
     * settings by type.
     */
    protected static final AccountServiceType ESIA = AccountServiceType.of(ServiceType.ESIA, "esia");
    protected static final AccountServiceType OIDC = AccountServiceType.of(ServiceType.OIDC, "idp");

    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void startContainer() {
        context = new AnnotationConfigApplicationContext();
        // IInstance lives outside the scanned package, so it is registered explicitly.
        // Registration and the scan must both come before refresh, which builds the beans.
        context.registerBean(IInstance.class, TemporaryFolderInstance::new);
        context.scan("com.e1c.g5rt.usermanager");
        context.refresh();
    }

    @AfterAll
    static void stopContainer() {
        context.close();
    }

    /**
     * Looks the bean up by type; Spring throws if none or more than one matches.
     */
    protected static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    protected static IUserListManagementService lists() {
        return bean(IUserListManagementService.class);
    }

    protected static IUserListLocatorService listLocator() {
        return bean(IUserListLocatorService.class);
    }

    protected static IUserManagementService users() {
        return bean(IUserManagementService.class);
    }

    protected static IUserLocatorService userLocator() {
        return bean(IUserLocatorService.class);
    }

    protected static UserListCapabilities withPolicy(PasswordPolicy policy) {
        return UserListCapabilities.builder().withPasswordPolicy(policy).withPasswordPolicyEnabled(true).build();
    }

    /**
     * Map.of rejects null values, so identifyBy must not be null; the tests pass "email" or
     * "email,snils".
     */
    protected static AccountServiceCapabilities esiaSettings(String identifyBy) {
        return AccountServiceCapabilities.of(ESIA, true, Map.of("client-id", "client", "alias", "key",
                "authorization-endpoint", "https://esia.test/auth", "token-endpoint", "https://esia.test/token",
                "userinfo-endpoint", "https://esia.test/info", "identify-by", identifyBy), true);
    }

    protected static AccountServiceCapabilities oidcSettings(String issuer) {
        return AccountServiceCapabilities.of(OIDC, false, Map.of("issuer", issuer), true);
    }

    /**
     * A registered list with ESIA (identified by email) and OIDC settings.
     */
    protected static UserList registeredList(UserListCapabilities capabilities) {
        // Every call makes a new id but always uses the name "list", so names repeat within a
        // class's container.
        UserList userList = UserList.create(UserListId.create(), "list", capabilities);
        userList.registerAccountServiceCapability(esiaSettings("email"));
        userList.registerAccountServiceCapability(oidcSettings("https://idp.test"));
        // The settings are attached before register, so they are stored and validated together
        // with the list.
        lists().register(userList);
        return userList;
    }

    protected static User user(UserList userList, UUID id, String name) {
        return User.create(UserPresentation.create(UserId.of(id), userList, name, null));
    }

    /**
     * A user with an active local account of this login and password.
     */
    protected static User localUser(UserList userList, String login, String password) {
        // A random id keeps users distinct even when the same login is used in several lists.
        User user = user(userList, UUID.randomUUID(), login);
        user.registerLocalAccount(localAccount(login, password));
        return user;
    }

    protected static LocalAccount localAccount(String login, String password) {
        LocalAccount account = LocalAccount.createAccount(Login.parse(login));
        account.passwordAuthentication().setPasswordRaw(password);
        account.activate();
        return account;
    }

    protected static AccessToken token(String clientId) {
        // Each token gets a fresh salt, used both to hash the fixed secret and stored in the
        // token, so two tokens with the same secret still get different hashes.
        Salt salt = Salt.generate();
        return AccessToken.of(ClientId.create(clientId), PasswordHash.create("secret", salt), salt, "token");
    }

    protected static ByteString key(String text) {
        // Encodes the text's bytes to Base64 and decodes them back, so the ByteString holds
        // exactly those bytes and equal texts give equal keys.
        return ByteString.copyFromBase64String(Base64.getEncoder().encodeToString(text.getBytes()));
    }
}
