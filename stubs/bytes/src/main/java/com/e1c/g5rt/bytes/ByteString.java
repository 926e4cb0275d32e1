// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.bytes;

import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public final class ByteString {

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromBase64String(String base64) {
        return new ByteString(Base64.getDecoder().decode(base64));
    }

    public String toBase64String() {
        return Base64.getEncoder().encodeToString(bytes);
    }

}
