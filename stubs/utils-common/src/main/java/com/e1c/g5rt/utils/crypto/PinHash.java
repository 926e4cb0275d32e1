// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

import java.util.Base64;

public final class PinHash extends Hash {

    private PinHash(byte[] bytes, HashingAlgorithm algorithm) {
        super(bytes, algorithm);
    }

    public static PinHash fromString(String base64, HashingAlgorithm algorithm) {
        return new PinHash(Base64.getDecoder().decode(base64), algorithm);
    }
}
