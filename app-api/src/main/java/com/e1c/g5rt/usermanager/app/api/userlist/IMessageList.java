/*
 * Supplies the localized texts for the user list exceptions; the factory builds the instance from
 * this interface and puts the argument in place of {0}.
 */
package com.e1c.g5rt.usermanager.app.api.userlist;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

import java.util.UUID;
/**
 * Contains list of messages to user.
 */
@Localizable
interface IMessageList {

    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Список пользователей \"{0}\" уже существует.")
    String user_list_0_already_exists(UUID userListId);

    @RuString("Список пользователей \"{0}\" не найден.")
    String user_list_0_not_found(String name);
}
