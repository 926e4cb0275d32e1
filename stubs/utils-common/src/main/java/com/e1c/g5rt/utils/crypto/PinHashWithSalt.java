// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.crypto;

/**
 * A stored PIN: its hash and the salt it was made with.
 */
public final class PinHashWithSalt {

    private final PinHash hash;
    private final Salt salt;

    private PinHashWithSalt(PinHash hash, Salt salt) {
        this.hash = hash;
        this.salt = salt;
    }

    public static PinHashWithSalt create(PinHash hash, Salt salt) {
        return new PinHashWithSalt(hash, salt);
    }

    public PinHash hash() {
        return hash;
    }

    public Salt salt() {
        return salt;
    }
}
