/*
 * Looks users up by id, name, login, contact, device, external account or access token, each
 * within one list or a list of lists. Each single lookup returns an Optional, and the two list
 * methods return lists.
 */
package com.e1c.g5rt.usermanager.app.api.user;

import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.List;
import java.util.Optional;

/**
 * Finds users. A search over several lists gives the match of the first list, in the order given,
 * that has one.
 */
public interface IUserLocatorService {

    /**
     * Id and name lookups search only the one list given, so searching several lists takes one
     * call per list.
     */
    Optional<User> findById(UserId userId, UserListId userListId);

    Optional<User> findByName(String name, UserListId userListId);

    Optional<User> findByLogin(Login login, List<UserListId> userListIds);

    Optional<User> findByTelephone(Telephone telephone, List<UserListId> userListIds);

    Optional<User> findByEmail(Email email, List<UserListId> userListIds);

    Optional<User> findByDevice(DeviceId deviceId, List<UserListId> userListIds);

    Optional<User> findByAccount(Account account, List<UserListId> userListIds);

    /**
     * Unlike the other account lookups, the ESIA search takes a single list, not several.
     */
    Optional<User> findByEsiaAccount(EsiaAccount account, UserListId userListId);

    Optional<User> findByAccessToken(ClientId clientId, List<UserListId> userListIds);

    /**
     * The tests call this and filter findAll by userList() to check that deleting a list left none
     * of its users.
     */
    List<User> findUsersInUserList(UserListId userListId);

    List<User> findAll();
}
