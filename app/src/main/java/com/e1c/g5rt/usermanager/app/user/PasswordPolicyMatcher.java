/*
 * Checks a candidate password against a password policy and the user's stored password hashes. A
 * single-use collector runs every rule in a fixed order, adding a lazily localized message for
 * each violation. It throws one exception that carries all of them, so the user sees every problem
 * at once instead of only the first.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userpasswords.UserPasswords;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Encapsulates checking password compatibility with a given {@link PasswordPolicy}.
 */
final class PasswordPolicyMatcher {

	private final PasswordPolicy passwordPolicy;

	private PasswordPolicyMatcher(PasswordPolicy passwordPolicy) {
		this.passwordPolicy = passwordPolicy;
	}

	/**
	 * Each call returns a new matcher. The matcher holds only the policy and can be reused for
	 * many passwords.
	 */
	static PasswordPolicyMatcher create(PasswordPolicy policy) {
		return new PasswordPolicyMatcher(policy);
	}

	/**
	 * Returns normally when the password passes all rules. Otherwise it throws with the full list
	 * of violations.
	 */
	void verifyPassword(String password, UserPasswords userPasswords) throws PasswordPolicyMatcherException {
		new PasswordErrorsCollector(passwordPolicy, password, userPasswords).verify();
	}

	/**
	 * Built fresh for each check, because the errors list is mutable state that gathers results
	 * across the rule methods.
	 */
	private static final class PasswordErrorsCollector {

		/**
		 * Only ASCII digits count, so other Unicode digit characters do not meet the digit rule.
		 */
		private static final Set<Character> DIGIT_SET = Set.of('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');

		/**
		 * Holds suppliers rather than strings, so the text is localized only when the exception
		 * message is read.
		 */
		private final List<ILocalizedStringSupplier> errors = new ArrayList<>();
		private final PasswordPolicy passwordPolicy;
		private final String password;
		private final UserPasswords userPasswords;

		private PasswordErrorsCollector(PasswordPolicy passwordPolicy, String password, UserPasswords userPasswords) {
			this.passwordPolicy = passwordPolicy;
			this.password = password;
			this.userPasswords = userPasswords;
		}

		private void verify() throws PasswordPolicyMatcherException {
			verifyLength();
			verifyCases();
			verifyContainsSymbol();
			verifyContainsDigit();
			verifyAllowedAlphabet();
			verifyPreviousPasswords();
			// All rules have run by this point, so the exception reports every violation together.
			if (errors.size() > 0) {
				throw new PasswordPolicyMatcherException(errors);
			}
		}

		/**
		 * Min and max are checked independently. For example, min 8 and max 6 would report both
		 * errors for a 7-character password.
		 */
		private void verifyLength() {
			int length = password.length();
			int min = passwordPolicy.getMinimumNumberOfCharacters();
			if (length < min) {
				errors.add(() -> IMessageList.Messages.password_length_must_be_greater_than_0(min));
			}
			int max = passwordPolicy.getMaximumNumberOfCharacters();
			if (length > max) {
				errors.add(() -> IMessageList.Messages.password_length_must_be_less_than_0(max));
			}
		}

		private void verifyCases() {
			// A password with no cased letters, such as "1234", equals its own lower-case and
			// upper-case forms, so it fails both case rules when both are required.
			if (passwordPolicy.getMustContainUpperCaseSymbols() && password.toLowerCase().equals(password)) {
				errors.add(IMessageList.Messages::password_must_contain_symbols_in_upper_case);
			}
			if (passwordPolicy.getMustContainLowerCaseSymbols() && password.toUpperCase().equals(password)) {
				errors.add(IMessageList.Messages::password_must_contain_symbols_in_lower_case);
			}
		}

		private void verifyContainsSymbol() {
			String requiredSymbols = passwordPolicy.getMustContainSymbol();
			// An empty required-symbol string turns this rule off.
			if (requiredSymbols.isEmpty()) {
				return;
			}
			// Compares UTF-16 char values as boxed integers. For example, required "!#" and
			// password "ab#" passes on '#'.
			Set<Integer> symbols = requiredSymbols.chars().boxed().collect(Collectors.toSet());
			if (password.chars().anyMatch(symbols::contains)) {
				return;
			}
			errors.add(() -> IMessageList.Messages.password_must_contain_at_least_one_symbol_from_0(
					passwordPolicy.getMustContainSymbol()));
		}

		private void verifyContainsDigit() {
			if (!passwordPolicy.getMustContainDigit()) {
				return;
			}
			// Returns as soon as one digit is found; the error is added only after a full scan
			// finds none.
			for (int i = 0; i < password.length(); ++i) {
				if (DIGIT_SET.contains(password.charAt(i))) {
					return;
				}
			}
			errors.add(IMessageList.Messages::password_must_contain_at_least_one_digit);
		}

		private void verifyAllowedAlphabet() {
			String alphabet = passwordPolicy.getAllowedAlphabet();
			// An empty alphabet means any character is allowed.
			if (alphabet.isEmpty()) {
				return;
			}
			Set<Character> allowedChars = IntStream.range(0, alphabet.length())
				.mapToObj(alphabet::charAt)
				.collect(Collectors.toSet());
			// Fails on the first character outside the alphabet. For example, alphabet "abc" and
			// password "abd" fails on 'd'.
			if (IntStream.range(0, password.length()).anyMatch(i -> !allowedChars.contains(password.charAt(i)))) {
				errors.add(() -> IMessageList.Messages.password_must_contain_symbols_only_from_0(
						passwordPolicy.getAllowedAlphabet()));
			}
		}

		private void verifyPreviousPasswords() {
			List<PasswordHashWithSalt> passwords = this.userPasswords.getUserPasswords();
			// Scans from the end of the stored list back over the last N entries, where N is the
			// prohibited count.
			int right = passwords.size() - 1;
			int prohibitPreviousPasswords = passwordPolicy.getProhibitPreviousPasswords();
			// Example: 5 stored hashes and N=3 give right=4 and left=2, so indices 4, 3 and 2 are
			// checked. N=0 gives left=5, so the loop is skipped. N=10 clamps left to 0.
			int left = Integer.max(0, right - prohibitPreviousPasswords + 1);
			for (int i = right; i >= left; --i) {
				if (passwords.get(i).validatePassword(password)) {
					// Adds one error for each stored hash that matches the candidate password.
					errors.add(prohibitPreviousPasswords == 1
							? IMessageList.Messages::password_must_not_match_current_password
							: () -> IMessageList.Messages.password_must_not_match_previous_0_passwords(prohibitPreviousPasswords));
				}
			}
		}
	}
}
