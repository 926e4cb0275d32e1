// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Algorithms that hash a secret with a salt.
 */
public enum HashingAlgorithm {
    PBKDF2_SHA256("PBKDF2WithHmacSHA256", 10_000, 256);

    private final String jdkName;
    private final int iterations;
    private final int keyLength;

    HashingAlgorithm(String jdkName, int iterations, int keyLength) {
        this.jdkName = jdkName;
        this.iterations = iterations;
        this.keyLength = keyLength;
    }

    byte[] hash(String secret, Salt salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), salt.bytes(), iterations, keyLength);
            return SecretKeyFactory.getInstance(jdkName).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
