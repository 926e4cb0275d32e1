/*
 * Stores a user's second factor settings in three tables: one row for the use-always flag, one row
 * per factor at its position in the priority list, and one row per factor parameter keyed by that
 * position. register writes all three. load reads them back onto an existing settings object,
 * grouping parameters by position before it builds factors in position order.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactor;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorAuthentication;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorCreator;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorType;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.secondfactor.ISecondFactorAuthenticationRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Package-private; load serves classes in this package.
 */
@Repository
class SecondFactorAuthenticationRepository implements ISecondFactorAuthenticationRegistry {

    private final JdbcTemplate jdbc;

    SecondFactorAuthenticationRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public void register(UserId userId, UserListId userListId, SecondFactorAuthentication secondFactorAuthentication) {
        jdbc.update("INSERT INTO second_factor_authentication (user_id, list_id, use_always) VALUES (?, ?, ?)",
                userId.id(), userListId.id(), secondFactorAuthentication.isUseAlways());
        List<SecondFactor> priorityList = secondFactorAuthentication.priorityList();
        for (int i = 0; i < priorityList.size(); i++) {
            // The index is copied into an effectively final local so the lambda below can use it;
            // it is also the position that load sorts by.
            int position = i;
            jdbc.update("INSERT INTO second_factor (user_id, list_id, position, type) VALUES (?, ?, ?, ?)",
                    userId.id(), userListId.id(), position, priorityList.get(i).type().name());
            // Each parameter row carries its factor's position, which is how load puts it back on
            // the right factor.
            priorityList.get(i).params().forEach((key, value) -> jdbc.update(
                    "INSERT INTO second_factor_param (user_id, list_id, position, param_key, param_value) "
                            + "VALUES (?, ?, ?, ?, ?)", userId.id(), userListId.id(), position, key, value));
        }
    }

    @Override
    public void delete(UserId userId, UserListId userListId) {
        jdbc.update("DELETE FROM second_factor_authentication WHERE user_id = ? AND list_id = ?",
                userId.id(), userListId.id());
    }

    /**
     * Sets the kept settings on the given ones; leaves them as they are when none are kept.
     */
    void load(UserId userId, UserListId userListId, SecondFactorAuthentication target) {
        // When no row exists, forEach does nothing and the target keeps its own flag.
        jdbc.queryForList("SELECT use_always FROM second_factor_authentication WHERE user_id = ? AND list_id = ?",
                Boolean.class, userId.id(), userListId.id()).forEach(target::setUseAlways);
        Map<Integer, Map<String, String>> params = new HashMap<>();
        jdbc.query("SELECT position, param_key, param_value FROM second_factor_param WHERE user_id = ? AND list_id = ?",
                rs -> {
                    // Rows (0,a,x), (0,b,y) and (1,c,z) give {0:{a:x,b:y}, 1:{c:z}}.
                    params.computeIfAbsent(rs.getInt(1), position -> new HashMap<>()).put(rs.getString(2),
                            rs.getString(3));
                }, userId.id(), userListId.id());
        // Factors come back sorted by position, which restores the priority order, and a factor
        // without parameters gets an empty map; when there are no factor rows, the target receives
        // an empty list.
        target.setPriorityList(jdbc.query("SELECT position, type FROM second_factor WHERE user_id = ? AND list_id = ? "
                        + "ORDER BY position",
                (rs, row) -> SecondFactorCreator.create(SecondFactorType.valueOf(rs.getString("type")),
                        params.getOrDefault(rs.getInt("position"), Map.of())), userId.id(), userListId.id()));
    }
}
