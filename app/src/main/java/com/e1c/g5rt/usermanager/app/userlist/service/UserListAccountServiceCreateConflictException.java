/*
 * Rejects registering settings for an account service type that the user list already has;
 * UserListAccountServicesManager.register throws it, and its message names the list, the service
 * type and the service id taken from the type.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import static com.e1c.g5rt.usermanager.app.userlist.service.IMessageList.Messages;

import com.e1c.g5rt.usermanager.app.api.userlist.UserListValidationException;
import com.e1c.g5rt.usermanager.domain.accountservice.AccountServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

final class UserListAccountServiceCreateConflictException extends UserListValidationException {

    UserListAccountServiceCreateConflictException(UserListId listId, AccountServiceType ast) {
        super(() -> Messages.settings_for_account_service_1_2_for_user_list_0_already_exist(listId, ast.serviceType(), ast.serviceId()));
    }
}
