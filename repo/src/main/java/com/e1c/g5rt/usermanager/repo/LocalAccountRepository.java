/*
 * Stores local accounts in local_account and their devices in device, both keyed by user id and
 * list id. The account and its devices are written separately: registerAccount and updateAccount
 * write only the account's columns, while devices are added one at a time or deleted together.
 * find reads the account row, rebuilds it through toAccount, then reads the device rows and
 * attaches each one. columns gives a single argument order that fits both the INSERT and the
 * UPDATE.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.usermanager.domain.device.Device;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.device.PublicKeyType;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.localaccount.PasswordAuthentication;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.localaccount.ILocalAccountRegistry;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.PinHash;
import com.e1c.g5rt.utils.crypto.PinHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Optional;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class LocalAccountRepository implements ILocalAccountRegistry {

    private final JdbcTemplate jdbc;

    LocalAccountRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void registerAccount(UserId userId, UserListId userListId, LocalAccount account) {
        // The column list ends with user_id and list_id so that the array from columns fits here
        // in the same way as in the UPDATE's SET and WHERE.
        jdbc.update("INSERT INTO local_account (login, password_hash, hash_alg, salt, active, email, email_confirmed, "
                        + "telephone, telephone_confirmed, pin_hash, pin_hash_alg, pin_salt, user_id, list_id) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                columns(userId, userListId, account));
    }

    @Override
    public void updateAccount(UserId userId, UserListId userListId, LocalAccount account) {
        // Only this user's row in this list changes; when no such row exists, nothing is updated
        // and no error is raised.
        jdbc.update("UPDATE local_account SET login = ?, password_hash = ?, hash_alg = ?, salt = ?, active = ?, "
                        + "email = ?, email_confirmed = ?, telephone = ?, telephone_confirmed = ?, pin_hash = ?, "
                        + "pin_hash_alg = ?, pin_salt = ? WHERE user_id = ? AND list_id = ?",
                columns(userId, userListId, account));
    }

    @Override
    public void registerDevice(UserId userId, UserListId userListId, Device device) {
        // Public keys are stored as Base64 text, and a key type the device lacks gives a null
        // column.
        jdbc.update("INSERT INTO device (user_id, list_id, device_id, biometrics_public_key, pin_public_key) "
                        + "VALUES (?, ?, ?, ?, ?)",
                userId.id(), userListId.id(), device.id().asString(),
                base64(device.getPublicKeyFor(PublicKeyType.BIOMETRICS)),
                base64(device.getPublicKeyFor(PublicKeyType.PIN)));
    }

    @Override
    public void deleteDevices(UserId userId, UserListId userListId) {
        jdbc.update("DELETE FROM device WHERE user_id = ? AND list_id = ?", userId.id(), userListId.id());
    }

    /**
     * The user's local account with its devices, if it has one.
     */
    Optional<LocalAccount> find(UserId userId, UserListId userListId) {
        // Only the first account row is used, and device rows are read only when an account row
        // was found.
        Optional<LocalAccount> found = jdbc.query("SELECT * FROM local_account WHERE user_id = ? AND list_id = ?",
                (rs, row) -> toAccount(rs), userId.id(), userListId.id()).stream().findFirst();
        // The row-callback form runs once per device row and adds the device through the account's
        // registerDevice, so the returned account carries its devices.
        found.ifPresent(account -> jdbc.query("SELECT * FROM device WHERE user_id = ? AND list_id = ?", rs -> {
            Device device = account.registerDevice(DeviceId.parse(rs.getString("device_id")));
            // A null column means the device has no key of that type, so none is registered.
            if (rs.getString("biometrics_public_key") != null) {
                device.register(PublicKeyType.BIOMETRICS,
                        ByteString.copyFromBase64String(rs.getString("biometrics_public_key")));
            }
            if (rs.getString("pin_public_key") != null) {
                device.register(PublicKeyType.PIN, ByteString.copyFromBase64String(rs.getString("pin_public_key")));
            }
        }, userId.id(), userListId.id()));
        return found;
    }

    private static LocalAccount toAccount(ResultSet rs) throws SQLException {
        // The account starts from its login alone, and each stored part is applied to it
        // afterwards.
        LocalAccount account = LocalAccount.createAccount(Login.parse(rs.getString("login")));
        if (rs.getString("telephone") != null) {
            account.setTelephone(rs.getString("telephone"));
            // The confirmed flag is applied only when a telephone is stored; a true flag next to a
            // null telephone is ignored.
            if (rs.getBoolean("telephone_confirmed")) {
                account.confirmTelephone();
            }
        }
        if (rs.getString("email") != null) {
            account.setEmail(rs.getString("email"));
            if (rs.getBoolean("email_confirmed")) {
                account.confirmEmail();
            }
        }
        // A row with a hash also needs hash_alg, since HashingAlgorithm.valueOf throws on null.
        if (rs.getString("password_hash") != null) {
            account.passwordAuthentication().setPasswordHashWithSalt(PasswordHashWithSalt.create(
                    PasswordHash.fromString(rs.getString("password_hash"),
                            HashingAlgorithm.valueOf(rs.getString("hash_alg"))),
                    Salt.fromString(rs.getString("salt"))));
        }
        // Only a true flag calls activate; otherwise the account keeps the state it was created
        // with.
        if (rs.getBoolean("active")) {
            account.activate();
        }
        if (rs.getString("pin_hash") != null) {
            account.setPinHashWithSalt(PinHashWithSalt.create(
                    PinHash.fromString(rs.getString("pin_hash"), HashingAlgorithm.valueOf(rs.getString("pin_hash_alg"))),
                    Salt.fromString(rs.getString("pin_salt"))));
        }
        return account;
    }

    private static Object[] columns(UserId userId, UserListId userListId, LocalAccount account) {
        PasswordAuthentication password = account.passwordAuthentication();
        // These fourteen values must follow the placeholder order of both statements: twelve
        // account columns, then user id and list id. Each absent part becomes a null column, and
        // hashes and algorithms are stored as text and enum names.
        return new Object[] {
            account.login().toNormalizedString(),
            password.hash() != null ? password.hash().toString() : null,
            password.hash() != null ? password.hash().getAlgorithm().name() : null,
            password.salt() != null ? password.salt().toString() : null,
            account.isActive(),
            account.email() != null ? account.email().toNormalizedString() : null,
            account.isEmailConfirmed(),
            account.telephone() != null ? account.telephone().toNormalizedString() : null,
            account.isTelephoneConfirmed(),
            account.pinHash() != null ? account.pinHash().toString() : null,
            account.pinHash() != null ? account.pinHash().getAlgorithm().name() : null,
            account.pinSalt() != null ? account.pinSalt().toString() : null,
            userId.id(),
            userListId.id()
        };
    }

    private static String base64(ByteString key) {
        return key != null ? key.toBase64String() : null;
    }
}
