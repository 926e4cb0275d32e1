package com.e1c.g5rt.usermanager.app.api.user;

import com.e1c.g5rt.usermanager.domain.user.User;

import java.util.List;

/**
 * Registers, updates and deletes users.
 */
public interface IUserManagementService {

    User register(User user) throws UserAlreadyExistsException, UserValidationException;

    void update(User user) throws UserNotFoundException, UserValidationException;

    /**
     * Updates each user; one that fails validation is skipped.
     */
    void updateAll(List<User> users);

    void delete(User user);
}
