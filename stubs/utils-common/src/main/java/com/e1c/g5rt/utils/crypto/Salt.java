// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Random bytes mixed into a hash; written as Base64.
 */
public final class Salt {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] bytes;

    private Salt(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Salt generate() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return new Salt(bytes);
    }

    public static Salt fromString(String base64) {
        return new Salt(Base64.getDecoder().decode(base64));
    }

    byte[] bytes() {
        return bytes.clone();
    }

    @Override
    public String toString() {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
