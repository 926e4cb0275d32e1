/*
 * Declares the localized messages used by the user list account service code; each method returns
 * the text of its @RuString template, with its numbered placeholders filled from the method's
 * arguments.
 */
package com.e1c.g5rt.usermanager.app.userlist.service;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;
import com.e1c.g5rt.usermanager.domain.accountservice.ServiceType;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.util.List;

@Localizable
public interface IMessageList {
    /**
     * Shared instance built by LocalizableFactory from this interface; the other files import it
     * statically as Messages.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    /**
     * Placeholder numbers follow parameter position: {0} is the list id, {1} the service type and
     * {2} the service id.
     */
    @RuString("Настройки сервиса учетных записей (\"{1}\", \"{2}\") для списка \"{0}\" уже существуют.")
    String settings_for_account_service_1_2_for_user_list_0_already_exist(UserListId listId, ServiceType serviceType, String serviceId);

    @RuString("Настройки сервиса учетных записей (\"{1}\", \"{2}\") для списка \"{0}\" не существуют.")
    String settings_for_account_service_1_2_for_user_list_0_do_not_exist(UserListId listId, ServiceType serviceType, String serviceId);

    @RuString("В сервисе учетных записей ЕСИА идентификатор клиента не может быть пустым.")
    String error_empty_client_id();
    @RuString("Адреса ЕСИА не могут быть пустыми.")
    String error_empty_endpoints();
    @RuString("Ошибка, пустой алиас сертификата и ключа.")
    String error_empty_alias();
    @RuString("Ошибка, не указаны методы идентификации пользователя в ЕСИА.")
    String error_empty_identification_methods();

    /**
     * The whole error list from EsiaAccountServicesValidator goes into placeholder {0}.
     */
    @RuString("Некорректные данные сервиса учетных записей ЕСИА, ошибки: {0}.")
    String error_incorrect_esia_data(List<String> errors);
}
