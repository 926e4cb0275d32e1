/*
 * User-facing error texts for user and account validation, declared as methods and resolved
 * through the localization factory. A {0} placeholder in a text takes the method's argument. The
 * password fragments are built to follow the header text and form one sentence per policy
 * violation.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

/**
 * Contains list of messages to user.
 */
@Localizable
public interface IMessageList {

	/**
	 * Shared instance through which every message is read; the validation exceptions in this
	 * package hold suppliers that call into it.
	 */
	IMessageList Messages = LocalizableFactory.create(IMessageList.class);

	@RuString("Адрес электронной почты уже связан с другой учетной записью.")
	String error_email_is_bound_to_other_account();

	@RuString("Номер телефона уже связан с другой учетной записью.")
	String error_telephone_is_bound_to_other_account();

	@RuString("Идентификатор в ЕСИА уже связан с другой учетной записью.")
	String error_esia_id_is_bound_to_other_account();

	@RuString("СНИЛС уже связан с другой учетной записью ЕСИА.")
	String error_snils_is_bound_to_other_account();

	@RuString("ИНН уже связан с другой учетной записью ЕСИА.")
	String error_inn_is_bound_to_other_account();

	@RuString("Ошибка: пользовательский аккаунт ЕСИА не удовлетворяет методам идентификации пользователя на списке. "
		+ "Необходимо заполнить недостающие поля.")
	String invalid_esia_account();

	@RuString("Учетная запись с именем {0} уже связана с другим пользователем.")
	String error_account_is_bound_to_other_user(String accPresentation);

	@RuString("Учетная запись с именем {0} уже существует.")
	String error_local_account_already_exists(String userName);

	@RuString("Токен доступа уже привязан к другой учетной записи.")
	String error_access_token_is_bounded_to_another_account();

	/**
	 * Header that the password policy exception puts before the collected violation fragments.
	 */
	@RuString("Новый пароль должен")
	String password_must_match_password_policy_errors_0();

	/**
	 * Used when the password is longer than the policy maximum; the argument is that maximum.
	 */
	@RuString("иметь длину меньше {0}")
	String password_length_must_be_less_than_0(int length);

	/**
	 * Used when the password is shorter than the policy minimum; the argument is that minimum.
	 */
	@RuString("иметь длину больше {0}")
	String password_length_must_be_greater_than_0(int length);

	@RuString("содержать символы в верхнем регистре")
	String password_must_contain_symbols_in_upper_case();

	@RuString("содержать символы в нижнем регистре")
	String password_must_contain_symbols_in_lower_case();

	@RuString("содержать хотя бы один символ из \"{0}\"")
	String password_must_contain_at_least_one_symbol_from_0(String symbolsAllowed);

	@RuString("содержать хотя бы одну цифру")
	String password_must_contain_at_least_one_digit();

	@RuString("состоять только из символов \"{0}\"")
	String password_must_contain_symbols_only_from_0(String symbolsAllowed);

	/**
	 * Chosen instead of the next message when the policy forbids reusing exactly one previous
	 * password.
	 */
	@RuString("отличаться от текущего пароля")
	String password_must_not_match_current_password();

	/**
	 * The argument is the policy's count of forbidden previous passwords, not the number of
	 * matches found.
	 */
	@RuString("отличаться от предыдущих {0} паролей")
	String password_must_not_match_previous_0_passwords(int prohibitPreviousPasswordsCount);
}
