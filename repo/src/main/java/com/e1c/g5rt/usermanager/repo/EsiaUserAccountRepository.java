/*
 * Stores ESIA accounts in esia_account, one row per user, list and account service id, with email,
 * telephone, SNILS, INN and ESIA id kept as normalized strings. Each find runs the shared findBy
 * query. That query joins the service type table to keep only ESIA services with the given service
 * id, then compares one column with the value's normalized string. Both register and the finds
 * normalize through NormalizedValue, so a value matches a stored one whenever the two normalize to
 * the same string.
 */
package com.e1c.g5rt.usermanager.repo;

import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.account.EsiaId;
import com.e1c.g5rt.usermanager.domain.account.Inn;
import com.e1c.g5rt.usermanager.domain.account.Snils;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.NormalizedValue;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.esia.IEsiaUserAccountRegistry;

import java.util.Optional;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Package-private: callers use it as IEsiaUserAccountRegistry, and find serves classes in this
 * package.
 */
@Repository
class EsiaUserAccountRepository implements IEsiaUserAccountRegistry {

    private final JdbcTemplate jdbc;

    EsiaUserAccountRepository(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    @Override
    public Optional<UserId> findByEsiaId(EsiaId esiaId, UserListId userListId, String serviceId) {
        return findBy("esia_id", esiaId, userListId, serviceId);
    }

    @Override
    public Optional<UserId> findByEmail(Email email, UserListId userListId, String serviceId) {
        return findBy("email", email, userListId, serviceId);
    }

    @Override
    public Optional<UserId> findByTelephone(Telephone telephone, UserListId userListId, String serviceId) {
        return findBy("telephone", telephone, userListId, serviceId);
    }

    @Override
    public Optional<UserId> findBySnils(Snils snils, UserListId userListId, String serviceId) {
        return findBy("snils", snils, userListId, serviceId);
    }

    @Override
    public Optional<UserId> findByInn(Inn inn, UserListId userListId, String serviceId) {
        return findBy("inn", inn, userListId, serviceId);
    }

    @Override
    public void register(UserId userId, UserListId userListId, EsiaAccount account, UUID accountServiceId) {
        // Absent parts become SQL NULL through normalized, and since NULL never equals a value, an
        // account without an INN is never found by INN.
        jdbc.update("INSERT INTO esia_account (user_id, list_id, service_type_id, email, telephone, snils, inn, esia_id) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                userId.id(), userListId.id(), accountServiceId, normalized(account.email()),
                normalized(account.telephone()), normalized(account.snils()), normalized(account.inn()),
                normalized(account.esiaId()));
    }

    @Override
    public void delete(UserId userId, UserListId userListId, UUID accountServiceId) {
        // Only the row of this service id is removed; the user's rows under other service ids
        // stay.
        jdbc.update("DELETE FROM esia_account WHERE user_id = ? AND list_id = ? AND service_type_id = ?",
                userId.id(), userListId.id(), accountServiceId);
    }

    Optional<EsiaAccount> find(UserId userId, UserListId userListId) {
        // Reads the user's first row in the list, whatever its service, and passes the stored
        // normalized strings back to EsiaAccount.create.
        return jdbc.query("SELECT e.*, t.service_type, t.service_id FROM esia_account e "
                        + "JOIN account_service_type t ON t.id = e.service_type_id WHERE e.user_id = ? AND e.list_id = ?",
                (rs, row) -> EsiaAccount.create(AccountServiceTypeRepository.accountServiceType(rs),
                        rs.getString("email"), rs.getString("telephone"), rs.getString("snils"), rs.getString("inn"),
                        rs.getString("esia_id")), userId.id(), userListId.id()).stream().findFirst();
    }

    /**
     * The column is one of this class's constants, never a caller's value.
     */
    private Optional<UserId> findBy(String column, NormalizedValue value, UserListId userListId, String serviceId) {
        // toNormalizedString is called on value directly, so value must be non-null; when several
        // rows match, the first one returned is used.
        return jdbc.queryForList("SELECT e.user_id FROM esia_account e "
                        + "JOIN account_service_type t ON t.id = e.service_type_id WHERE e.list_id = ? "
                        + "AND t.service_type = ? AND t.service_id IS NOT DISTINCT FROM ? AND e." + column + " = ?",
                UUID.class, userListId.id(), ServiceType.ESIA.name(), serviceId, value.toNormalizedString()).stream()
                .findFirst()
                .map(UserId::of);
    }

    private static String normalized(NormalizedValue value) {
        // Null stays null, so the column receives SQL NULL.
        return value != null ? value.toNormalizedString() : null;
    }
}
