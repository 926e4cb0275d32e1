/*
 * Stores a user's password hashes per user list in user_password, one row per hash along with its
 * salt and algorithm name. registerUserPasswords writes the list using each index as position.
 * findUserPasswordsByUserId reads the rows back ordered by position and rebuilds the hashes.
 * deleteUserPasswords removes all of the user's rows in that list.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.domain.userpasswords.UserPasswords;
import com.e1c.g5rt.usermanager.registry.userpasswords.IUserPasswordsRegistry;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.List;
import java.util.Optional;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class UserPasswordsRepository implements IUserPasswordsRegistry {

    private final JdbcTemplate jdbc;

    UserPasswordsRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void registerUserPasswords(UserPasswords userPasswords) {
        List<PasswordHashWithSalt> passwords = userPasswords.getUserPasswords();
        for (int i = 0; i < passwords.size(); i++) {
            PasswordHashWithSalt password = passwords.get(i);
            // The hash and salt are stored through toString and read back through fromString, and
            // the algorithm is stored by its enum name. Position i keeps the list order, so for
            // example hashes [H0, H1] return as [H0, H1].
            jdbc.update("INSERT INTO user_password (user_id, list_id, position, password_hash, hash_alg, salt) "
                            + "VALUES (?, ?, ?, ?, ?, ?)",
                    userPasswords.userId().id(), userPasswords.userListId().id(), i, password.hash().toString(),
                    password.hash().getAlgorithm().name(), password.salt().toString());
        }
    }

    /**
     * Empty when no password of the user is kept.
     */
    @Override
    public Optional<UserPasswords> findUserPasswordsByUserId(UserId userId, UserListId userListId) {
        List<PasswordHashWithSalt> passwords = jdbc.query("SELECT password_hash, hash_alg, salt FROM user_password "
                        + "WHERE user_id = ? AND list_id = ? ORDER BY position",
                (rs, row) -> PasswordHashWithSalt.create(
                        PasswordHash.fromString(rs.getString("password_hash"),
                                HashingAlgorithm.valueOf(rs.getString("hash_alg"))),
                        Salt.fromString(rs.getString("salt"))), userId.id(), userListId.id());
        // An empty result becomes an empty Optional rather than a UserPasswords object with no
        // hashes.
        return passwords.isEmpty() ? Optional.empty() : Optional.of(UserPasswords.of(userId, userListId, passwords));
    }

    @Override
    public void deleteUserPasswords(UserId userId, UserListId userListId) {
        // Every stored hash of this user in this list is removed at once, whatever its position.
        jdbc.update("DELETE FROM user_password WHERE user_id = ? AND list_id = ?", userId.id(), userListId.id());
    }
}
