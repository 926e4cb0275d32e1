package com.e1c.g5rt.usermanager.app.external;

/**
 * Токен доступа.
 */
public final class AccessTokenExternal {

    /**
     * The secret is held only as a hash, with the hash algorithm name and salt; the plain client
     * secret is not a field of this type.
     */
    private final String clientId;

    private final String clientSecretHash;

    private final String clientSecretHashAlg;

    private final String clientSecretSalt;

    private final String description;

    /**
     * Создаёт экземпляр токена доступа.
     *
     * @param clientId            идентификатор клиента
     * @param clientSecretHash    хэш секрета клиента
     * @param clientSecretHashAlg алгоритм хэширования
     * @param clientSecretSalt    соль  хэша
     * @param description         описание токена
     */
    AccessTokenExternal(
            String clientId,
            String clientSecretHash,
            String clientSecretHashAlg,
            String clientSecretSalt,
            String description
    ) {
        // Package-private, so instances come only from this package; no argument is checked for
        // null.
        this.clientId = clientId;
        this.clientSecretHash = clientSecretHash;
        this.clientSecretHashAlg = clientSecretHashAlg;
        this.clientSecretSalt = clientSecretSalt;
        this.description = description;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecretHash() {
        return clientSecretHash;
    }

    public String getClientSecretHashAlg() {
        return clientSecretHashAlg;
    }

    public String getClientSecretSalt() {
        return clientSecretSalt;
    }

    public String getDescription() {
        return description;
    }
}
