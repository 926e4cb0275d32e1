package com.e1c.g5rt.usermanager.registry.user;

import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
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
 * Keeps users. Finds give whole users; a find over several lists gives the match of the first
 * list, in the order given, that has one.
 */
public interface IUserRegistry {

    Optional<User> findById(UserId userId, UserListId userListId);

    Optional<User> findByName(String name, UserListId userListId);

    Optional<User> findByLogin(Login login, List<UserListId> userListIds);

    Optional<User> findByTelephone(Telephone telephone, List<UserListId> userListIds);

    Optional<User> findByEmail(Email email, List<UserListId> userListIds);

    Optional<User> findByDevice(DeviceId deviceId, List<UserListId> userListIds);

    Optional<User> findByAccount(Account account, List<UserListId> userListIds);

    Optional<User> findByAccessToken(ClientId clientId, List<UserListId> userListIds);

    List<User> findUsersInUserList(UserListId userListId);

    List<User> findAll();

    /**
     * Registers the user itself: id, list, name and key. Its accounts go to their own registries.
     */
    void register(User user);

    /**
     * Updates the user's name and key.
     */
    void update(User user);

    /**
     * Deletes the user and all that belongs to it.
     */
    void delete(User user);

    void deleteUsersInList(UserListId userListId);
}
