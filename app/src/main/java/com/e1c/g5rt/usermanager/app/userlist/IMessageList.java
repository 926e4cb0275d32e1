package com.e1c.g5rt.usermanager.app.userlist;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

import java.util.List;

/**
 * Localization.
 */
@Localizable
interface IMessageList {

    /**
     * Messages.
     */
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    /**
     * Field can't be null.
     *
     * @param fieldName field name
     * @return message
     */
    @RuString("Поле \"{0}\" не может быть пустым.")
    String error_field_0_can_not_be_null(String fieldName);

    /**
     * Min length must be greater than 0 and less than 1, got: 2 .
     *
     * @param lowerBound {@code int}
     * @param upperBound {@code int}
     * @param actual {@code int}
     * @return message
     */
    @RuString("Минимальная длина должна быть больше {0} и меньше {1}, получено: {2}.")
    String error_min_length_must_be_greater_than_0_and_less_than_1_got_2(int lowerBound, int upperBound, int actual);

    /**
     * Max length must be greater than 0 and less than 1, got: 2 .
     *
     * @param lowerBound {@code int}
     * @param upperBound {@code int}
     * @param actual {@code int}
     * @return message
     */
    @RuString("Максимальная длина должна быть больше {0} и меньше {1}, получено: {2}.")
    String error_max_length_must_be_greater_than_0_and_less_than_1_got_2(int lowerBound, int upperBound, int actual);

    /**
     * Min length must be less than max length. Got: 0,1.
     *
     * @param minLength {@code int}
     * @param maxLength {@code int}
     * @return message
     */
    @RuString("Минимальная длина должна быть меньше максимальной, получено: {0}, {1}.")
    String error_min_length_must_be_less_than_max_length_got_0_1(int minLength, int maxLength);

    /**
     * Number of previous prohibited passwords must be greater than 0, got: 0.
     *
     * @param count {@code int}
     * @return message
     */
    @RuString("Число запрещаемых ранее паролей должно быть больше 0, получено: {0}.")
    String error_number_of_previous_prohibited_passwords_must_be_greater_than_zero_got_0(int count);

    /**
     * Smtp gateway 0: invalid sender address "1".
     *
     * @param gatewayId {@code String}
     * @param senderAddress {@code String}
     * @return message
     */
    @RuString("Smtp шлюз \"{0}\": адрес отправителя email \"{1}\" некорректный.")
    String error_invalid_sender_address(String gatewayId, String senderAddress);

    /**
     * Smtp gateway 0: invalid port "1".
     *
     * @param gatewayId {@code String}
     * @param port {@code int}
     * @return message
     */
    @RuString("Smtp шлюз \"{0}\": порт \"{1}\" некорректный.")
    String error_invalid_port(String gatewayId, int port);

    /**
     * Incorrect password policy, errors: 0.
     *
     * @param errors {@code List<String>}
     * @return message
     */
    @RuString("Некорректная политика паролей, ошибки: {0}.")
    String error_incorrect_password_policy_errors_0(List<String> errors);

    /**
     * Incorrect smtp gateways, errors: 0.
     *
     * @param errors {@code List<String>}
     * @return message
     */
    @RuString("Некорректные шлюзы smtp, ошибки: {0}.")
    String error_incorrect_smtp_gateways(List<String> errors);

}
