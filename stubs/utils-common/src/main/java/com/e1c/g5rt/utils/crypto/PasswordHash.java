// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.util.Base64;

public final class PasswordHash extends Hash {

    private PasswordHash(byte[] bytes, HashingAlgorithm algorithm) {
        super(bytes, algorithm);
    }

    public static PasswordHash create(String password, Salt salt) {
        return new PasswordHash(HashingAlgorithm.PBKDF2_SHA256.hash(password, salt), HashingAlgorithm.PBKDF2_SHA256);
    }

    public static PasswordHash fromString(String base64, HashingAlgorithm algorithm) {
        return new PasswordHash(Base64.getDecoder().decode(base64), algorithm);
    }
}
