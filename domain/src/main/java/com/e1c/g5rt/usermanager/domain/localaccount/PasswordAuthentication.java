package com.e1c.g5rt.usermanager.domain.localaccount;

import com.e1c.g5rt.utils.crypto.Hash;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

/**
 * The password of a local account: its hash and salt, and the raw password while it is new.
 */
public final class PasswordAuthentication {

    private String password;
    private Hash hash;
    private Salt salt;

    PasswordAuthentication() {
    }

    /**
     * The raw password, or null when none was set or it was cleared.
     */
    public String getPassword() {
        return password;
    }

    /**
     * A password is kept raw and hashed with a fresh salt; null clears the raw password only.
     */
    public void setPasswordRaw(String password) {
        this.password = password;
        if (password != null) {
            salt = Salt.generate();
            hash = PasswordHash.create(password, salt);
        }
    }

    public Hash hash() {
        return hash;
    }

    public Salt salt() {
        return salt;
    }

    public void setPasswordHashWithSalt(PasswordHashWithSalt passwordHashWithSalt) {
        this.hash = passwordHashWithSalt.hash();
        this.salt = passwordHashWithSalt.salt();
    }
}
