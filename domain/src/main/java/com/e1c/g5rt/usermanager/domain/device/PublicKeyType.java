/*
 * Kinds of device public key; a device keeps one per kind.
 */
package com.e1c.g5rt.usermanager.domain.device;

public enum PublicKeyType {
    BIOMETRICS,
    PIN
}
