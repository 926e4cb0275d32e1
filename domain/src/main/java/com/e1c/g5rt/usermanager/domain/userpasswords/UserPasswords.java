/*
 * Keeps one user's password history as salted hashes, tied to the user's id and list id. The
 * constructor copies the given list into its own ArrayList, so the caller's list is not shared,
 * even an immutable one, and addNewPassword can append to it. Readers get an unmodifiable view of
 * the live list.
 */
package com.e1c.g5rt.usermanager.domain.userpasswords;

import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's password history, oldest first; the last one is the current password.
 */
public final class UserPasswords {

    private final UserId userId;
    private final UserListId userListId;
    private final List<PasswordHashWithSalt> passwords;

    private UserPasswords(UserId userId, UserListId userListId, List<PasswordHashWithSalt> passwords) {
        this.userId = userId;
        this.userListId = userListId;
        this.passwords = new ArrayList<>(passwords);
    }

    public static UserPasswords of(UserId userId, UserListId userListId, List<PasswordHashWithSalt> passwords) {
        return new UserPasswords(userId, userListId, passwords);
    }

    public static UserPasswords empty(UserId userId, UserListId userListId) {
        return new UserPasswords(userId, userListId, List.of());
    }

    public UserId userId() {
        return userId;
    }

    public UserListId userListId() {
        return userListId;
    }

    public List<PasswordHashWithSalt> getUserPasswords() {
        // A view, so entries added later appear in it.
        return Collections.unmodifiableList(passwords);
    }

    /**
     * Appends the password's hash with a fresh salt.
     */
    public void addNewPassword(String password) {
        // The salt is made first because PasswordHash.create needs it, and that same salt is
        // stored with the hash.
        Salt salt = Salt.generate();
        passwords.add(PasswordHashWithSalt.create(PasswordHash.create(password, salt), salt));
    }
}
