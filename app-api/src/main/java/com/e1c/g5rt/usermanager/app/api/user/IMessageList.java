/*
 * Supplies the localized texts for the user exceptions; the factory builds the instance from this
 * interface and fills {0} and {1} with the arguments in order.
 */
package com.e1c.g5rt.usermanager.app.api.user;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Contains list of messages to user.
 */
@Localizable
interface IMessageList {

    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Пользователь \"{0}\" уже существует в списке \"{1}\".")
    String user_0_already_exists_in_user_list_1(String userId, String listName);

    @RuString("Пользователь \"{0}\" не найден.")
    String user_0_not_found(String userId);
}
