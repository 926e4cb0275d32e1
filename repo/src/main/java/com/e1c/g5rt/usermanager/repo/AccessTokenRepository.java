/*
 * Stores access tokens in the access_token table through JDBC, one row per token keyed by user id
 * and list id. Registering writes the hashed client secret, the name of its algorithm and its
 * salt. findAll reads the rows and rebuilds tokens from the same columns, so both methods must
 * give each column the same meaning.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.accesstoken.IAccessTokenRegistry;
import com.e1c.g5rt.utils.crypto.HashingAlgorithm;
import com.e1c.g5rt.utils.crypto.PasswordHash;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
class AccessTokenRepository implements IAccessTokenRegistry {

    private final JdbcTemplate jdbc;

    AccessTokenRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void registerAccessToken(AccessToken accessToken, UserId userId, UserListId userListId) {
        jdbc.update("INSERT INTO access_token (user_id, list_id, client_id, client_secret_hash, client_secret_hash_alg, "
                        + "client_secret_salt, description) VALUES (?, ?, ?, ?, ?, ?, ?)",
                userId.id(), userListId.id(), accessToken.clientId().id(), accessToken.clientSecretHash(),
                accessToken.clientSecretHashAlg(), accessToken.clientSecretSalt(), accessToken.description());
    }

    @Override
    public void deleteAccessTokens(UserId userId, UserListId userListId) {
        // Removes all of the user's tokens in this list in one statement; when no row matches,
        // nothing is deleted and no error is raised.
        jdbc.update("DELETE FROM access_token WHERE user_id = ? AND list_id = ?", userId.id(), userListId.id());
    }

    List<AccessToken> findAll(UserId userId, UserListId userListId) {
        // The algorithm is kept by enum name, so HashingAlgorithm.valueOf throws on a stored name
        // that the enum lacks.
        return jdbc.query("SELECT * FROM access_token WHERE user_id = ? AND list_id = ?",
                (rs, row) -> AccessToken.of(ClientId.create(rs.getString("client_id")),
                        PasswordHash.fromString(rs.getString("client_secret_hash"),
                                HashingAlgorithm.valueOf(rs.getString("client_secret_hash_alg"))),
                        Salt.fromString(rs.getString("client_secret_salt")), rs.getString("description")),
                userId.id(), userListId.id());
    }
}
