/*
 * Reports that the user list holds no settings for the given account service type;
 * UserListAccountServicesManager.update throws it from its lookup, and its message names the list,
 * the service type and the service id.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import static com.e1c.g5rt.usermanager.app.userlist.service.IMessageList.Messages;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

public final class UserListAccountServiceDoNotExistException extends UserListValidationException {

    public UserListAccountServiceDoNotExistException(UserListId listId, AccountServiceType ast) {
        super(() -> Messages.settings_for_account_service_1_2_for_user_list_0_do_not_exist(listId, ast.serviceType(), ast.serviceId()));
    }
}
