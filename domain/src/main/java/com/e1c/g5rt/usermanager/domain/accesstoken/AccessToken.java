/*
 * Holds an access token's client id, the hash and salt of its secret, and a description. The
 * getters give the hash, the algorithm name and the salt as strings, and the secret itself is not
 * kept.
 */
package com.e1c.g5rt.usermanager.domain.accesstoken;

import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;

/**
 * A client id and the hash of its secret, by which a program acts for a user.
 */
public final class AccessToken {

    private final ClientId clientId;
    private final PasswordHash clientSecretHash;
    private final Salt clientSecretSalt;
    private final String description;

    /**
     * Reached only through of, which stores the values as given.
     */
    private AccessToken(ClientId clientId, PasswordHash clientSecretHash, Salt clientSecretSalt, String description) {
        this.clientId = clientId;
        this.clientSecretHash = clientSecretHash;
        this.clientSecretSalt = clientSecretSalt;
        this.description = description;
    }

    public static AccessToken of(ClientId clientId, PasswordHash clientSecretHash, Salt clientSecretSalt,
                                 String description) {
        return new AccessToken(clientId, clientSecretHash, clientSecretSalt, description);
    }

    public ClientId clientId() {
        return clientId;
    }

    public String clientSecretHash() {
        return clientSecretHash.toString();
    }

    /**
     * The name of the hash's algorithm, kept beside the hash string so both travel together.
     */
    public String clientSecretHashAlg() {
        return clientSecretHash.getAlgorithm().name();
    }

    public String clientSecretSalt() {
        return clientSecretSalt.toString();
    }

    public String description() {
        return description;
    }
}
