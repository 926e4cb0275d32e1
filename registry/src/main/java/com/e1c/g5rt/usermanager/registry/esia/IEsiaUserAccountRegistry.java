/*
 * Declares how users' ESIA accounts are kept and looked up within a list. Each find maps one
 * identifier of an account to the id of the user who holds it. Register and delete add or remove
 * one user's account under a given account service id.
 */
package com.e1c.g5rt.usermanager.registry.esia;

import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.account.EsiaId;
import com.e1c.g5rt.usermanager.domain.account.Inn;
import com.e1c.g5rt.usermanager.domain.account.Snils;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.Optional;
import java.util.UUID;

/**
 * Keeps users' ESIA accounts. Finds look in the list's accounts of the ESIA service with the given
 * service id.
 */
public interface IEsiaUserAccountRegistry {

    /**
     * Gives only the user's id, not the whole user, and is empty when no account of the list
     * matches.
     */
    Optional<UserId> findByEsiaId(EsiaId esiaId, UserListId userListId, String serviceId);

    Optional<UserId> findByEmail(Email email, UserListId userListId, String serviceId);

    Optional<UserId> findByTelephone(Telephone telephone, UserListId userListId, String serviceId);

    Optional<UserId> findBySnils(Snils snils, UserListId userListId, String serviceId);

    Optional<UserId> findByInn(Inn inn, UserListId userListId, String serviceId);

    /**
     * The account is kept under accountServiceId, while the finds select accounts by the service
     * id string.
     */
    void register(UserId userId, UserListId userListId, EsiaAccount account, UUID accountServiceId);

    /**
     * Removes only the account kept under this account service id and leaves the user's accounts
     * under other ids.
     */
    void delete(UserId userId, UserListId userListId, UUID accountServiceId);
}
