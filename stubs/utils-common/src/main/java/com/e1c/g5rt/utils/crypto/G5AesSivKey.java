// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * A 512-bit AES-SIV key (two AES-256 keys); serialized as Base64.
 */
public final class G5AesSivKey {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] bytes;

    private G5AesSivKey(byte[] bytes) {
        this.bytes = bytes;
    }

    public static G5AesSivKey generate() {
        byte[] bytes = new byte[64];
        RANDOM.nextBytes(bytes);
        return new G5AesSivKey(bytes);
    }

    public static G5AesSivKey deserializeFromString(String serialized) {
        return new G5AesSivKey(Base64.getDecoder().decode(serialized));
    }

    public String serializeToString() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
