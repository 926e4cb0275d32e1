// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

/**
 * A stored password: its hash and the salt it was made with.
 */
public final class PasswordHashWithSalt {

    private final Hash hash;
    private final Salt salt;

    private PasswordHashWithSalt(Hash hash, Salt salt) {
        this.hash = hash;
        this.salt = salt;
    }

    public static PasswordHashWithSalt create(Hash hash, Salt salt) {
        return new PasswordHashWithSalt(hash, salt);
    }

    public Hash hash() {
        return hash;
    }

    public Salt salt() {
        return salt;
    }

    /**
     * Whether the password hashes, with this salt, to this hash.
     */
    public boolean validatePassword(String password) {
        return hash.matches(password, salt);
    }
}
