// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * A hash and the algorithm that made it; written as Base64.
 */
public abstract class Hash {

    private final byte[] bytes;
    private final HashingAlgorithm algorithm;

    Hash(byte[] bytes, HashingAlgorithm algorithm) {
        this.bytes = bytes;
        this.algorithm = algorithm;
    }

    public HashingAlgorithm getAlgorithm() {
        return algorithm;
    }

    boolean matches(String secret, Salt salt) {
        return MessageDigest.isEqual(bytes, algorithm.hash(secret, salt));
    }

    @Override
    public String toString() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
