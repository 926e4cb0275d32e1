/*
 * Registers, updates and deletes users together with their local account, ESIA account, other
 * accounts, access tokens, password history and second-factor settings, each public call running
 * inside a transaction from txTemplate. The public methods only open the transaction and hand off
 * to the private *WithoutTransaction workers. Registration inserts every part after checking that
 * the user id is free in its list. Update replaces parts: accounts, devices and access tokens are
 * deleted and then registered again, while the ESIA and second-factor records are rewritten only
 * when they differ. Before any registry call, the raw password is taken out of the user and
 * cleared, then checked against the list's password policy.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.user.IUserManagementService;
import com.e1c.g5rt.usermanager.app.api.user.UserAlreadyExistsException;
import com.e1c.g5rt.usermanager.app.api.user.UserNotFoundException;
import com.e1c.g5rt.usermanager.app.api.user.UserValidationException;
import com.e1c.g5rt.usermanager.app.api.userlist.service.IUserListAccountServicesLocator;
import static com.e1c.g5rt.usermanager.app.user.IMessageList.Messages;
import com.e1c.g5rt.usermanager.app.userlist.service.UserListAccountServiceDoNotExistException;
import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.device.Device;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorAuthentication;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.AccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.EsiaAccountServiceCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.EsiaIdentificationMethod;
import com.e1c.g5rt.usermanager.domain.userlist.PasswordPolicy;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.domain.userpasswords.UserPasswords;
import com.e1c.g5rt.usermanager.registry.accesstoken.IAccessTokenRegistry;
import com.e1c.g5rt.usermanager.registry.account.IAccountRegistry;
import com.e1c.g5rt.usermanager.registry.esia.IEsiaUserAccountRegistry;
import com.e1c.g5rt.usermanager.registry.localaccount.ILocalAccountRegistry;
import com.e1c.g5rt.usermanager.registry.secondfactor.ISecondFactorAuthenticationRegistry;
import com.e1c.g5rt.usermanager.registry.user.IUserRegistry;
import com.e1c.g5rt.usermanager.registry.userpasswords.IUserPasswordsRegistry;
import com.e1c.g5rt.utils.crypto.Hash;
import com.e1c.g5rt.utils.crypto.PasswordHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.UserManagementService")
final class UserManagementService extends BaseService implements IUserManagementService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger("UserManager.UserManagementService");
	
	@Autowired
	private IUserRegistry userRegistry;
	
	@Autowired
	private ILocalAccountRegistry userLocalAccountRegistry;
	
	@Autowired
	private IUserPasswordsRegistry userPasswordsRegistry;
	
	@Autowired
	private IAccountRegistry accountRegistry;
	
	/**
	 * Maps a list id and account type to the UUID of the account service that stores such
	 * accounts. Every account and ESIA write or delete needs this id, and a missing mapping throws
	 * UserListAccountServiceDoNotExistException.
	 */
	@Autowired
	private IUserListAccountServicesLocator userListAccountServiceLocator;
	
	@Autowired
	private IAccessTokenRegistry accessTokenRegistry;
	
	@Autowired
	private IEsiaUserAccountRegistry esiaAccountRegistry;
	
	@Autowired
	private ISecondFactorAuthenticationRegistry secondFactorAuthenticationRegistry;
	
	@Override
	public User register(User user) throws UserAlreadyExistsException, UserValidationException {
		// Returns the same User object that was passed in, with its raw password already cleared
		// by the worker.
		return txTemplate.execute(transactionStatus -> {
			return registerWithoutTransaction(user);
		});
	}
	
	@Override
	public void update(User user) throws UserNotFoundException, UserValidationException {
		txTemplate.executeWithoutResult(transactionStatus -> {
			updateWithoutTransaction(user);
		});
	}
	
	/**
	 * The whole batch shares one transaction. A UserValidationException for one user is logged and
	 * that user's writes are rolled back to a savepoint taken before it, so the rest are still
	 * updated; any other exception leaves the loop and propagates.
	 */
	@Override
	public void updateAll(List<User> users) {
		txTemplate.executeWithoutResult(transactionStatus -> {
			for (User user : users) {
				Object savepoint = transactionStatus.createSavepoint();
				try {
					updateWithoutTransaction(user);
				} catch (UserValidationException e) {
					// Discards whatever updateWithoutTransaction had already written for this user
					// before the exception, such as accounts it deleted and registered again.
					// Writes for users earlier in the list stay in place.
					transactionStatus.rollbackToSavepoint(savepoint);
					LOGGER.info("User={} was not updated during updateAll call due to error: {}", user,
							e.getLocalizedMessage());
				}
			}
		});
	}
	
	@Override
	public void delete(User user) {
		txTemplate.executeWithoutResult(transactionStatus -> {
			// Only the user itself is handed to the registry. No account, token, password or
			// second-factor registry is called here.
			userRegistry.delete(user);
		});
	}
	
	private User registerWithoutTransaction(User user) {
		UserId userId = user.userId();
		UserListId listId = user.userList().userListId();
		// Read before any write, so the user object no longer carries its raw password when
		// userRegistry.register receives it, even if a later check fails.
		String newPassword = getAndClearNewRawPassword(user);
		Optional<User> userById = userRegistry.findById(userId, listId);
		// A user id already present in the same list is rejected before anything is written.
		if (userById.isPresent()) {
			throw new UserAlreadyExistsException(userId.asString(), user.userList().name());
		}
		userRegistry.register(user);
		LocalAccount localAccount = user.localAccount();
		if (localAccount != null) {
			registerLocalAccount(userId, localAccount, listId);
		}
		if (user.esiaAccount() != null) {
			registerEsiaAccount(userId, user.esiaAccount(), user.userList());
		}
		user.accounts().forEach((account) -> {
			registerAccount(userId, account, listId);
		});
		
		user.accessTokens().forEach((accessToken) -> {
			registerAccessToken(userId, listId, accessToken);
		});
		
		// A non-null password implies a local account, because getAndClearNewRawPassword returns
		// null without one, so registerUserPasswords can read its hash safely. The policy check
		// runs after the other parts are written, so a rejection throws out of the transaction
		// callback after those writes.
		if (newPassword != null) {
			validatePasswordViaPolicy(user, newPassword);
			registerUserPasswords(user);
		}
		
		secondFactorAuthenticationRegistry.register(userId, listId, user.secondFactorAuthentication());
		
		return user;
	}
	
	private void updateWithoutTransaction(User user) {
		UserId userId = user.userId();
		UserListId listId = user.userList().userListId();
		String newPassword = getAndClearNewRawPassword(user);
		
		// The stored copy is needed to decide below between register and update, and whether the
		// ESIA and second-factor records changed.
		User existUser = userRegistry.findById(userId, listId)
				.orElseThrow(() -> new UserNotFoundException(userId.asString()));
		
		// update local account
		LocalAccount localAccount = user.localAccount();
		// A null local account on the incoming user leaves any stored local account untouched.
		if (localAccount != null) {
			if (existUser.localAccount() != null) {
				updateLocalAccount(userId, localAccount, listId);
			} else {
				registerLocalAccount(userId, localAccount, listId);
			}
		}
		
		// update regular accounts
		updateAccounts(user.accounts(), userId, listId);
		
		// update esia account
		if (user.esiaAccount() != null) {
			// The ESIA record is rewritten only when it is new or differs from the stored one. The
			// old record, found by its own account type, is deleted before the new one is registered.
			if (existUser.esiaAccount() == null || !existUser.esiaAccount().equals(user.esiaAccount())) {
				// With no stored ESIA record, the new account's type is used to resolve the
				// service id. For example, stored null and new type X means a delete for X's
				// service id, followed by registering the new record.
				EsiaAccount oldAccount = existUser.esiaAccount() != null ? existUser.esiaAccount() : user.esiaAccount();
				UUID id = userListAccountServiceLocator.findId(listId, oldAccount.accountType())
						.orElseThrow(() ->
								new UserListAccountServiceDoNotExistException(listId, oldAccount.accountType()));
				esiaAccountRegistry.delete(userId, listId, id);
				registerEsiaAccount(userId, user.esiaAccount(), user.userList());
			}
		} else if (existUser.esiaAccount() != null) {
			UUID id = userListAccountServiceLocator.findId(listId, existUser.esiaAccount().accountType())
					.orElseThrow(() ->
							new UserListAccountServiceDoNotExistException(listId, existUser.esiaAccount().accountType()));
			esiaAccountRegistry.delete(userId, listId, id);
		}
		
		// access tokens
		accessTokenRegistry.deleteAccessTokens(userId, listId);
		user.accessTokens().forEach((accessToken) -> {
			registerAccessToken(userId, listId, accessToken);
		});
		
		userRegistry.update(user);
		
		// The policy is checked against the history stored before this update, and only then is
		// the new password appended to that history.
		if (newPassword != null) {
			validatePasswordViaPolicy(user, newPassword);
			updateUserPasswordsHistory(user, newPassword);
		}
		
		// update secondFactorAuthentication
		SecondFactorAuthentication secondFactorAuthentication = user.secondFactorAuthentication();
		// equals is called on the stored value, so the registry is expected to return a non-null
		// second-factor setting. Equal values cause no writes.
		if (!existUser.secondFactorAuthentication().equals(secondFactorAuthentication)) {
			secondFactorAuthenticationRegistry.delete(userId, listId);
			secondFactorAuthenticationRegistry.register(userId, listId, secondFactorAuthentication);
		}
	}
	
	/**
	 * A new history starts with a single entry, built from the hash and salt already held by the
	 * local account rather than from the raw password.
	 */
	private void registerUserPasswords(User user) {
		UserId userId = user.userId();
		UserListId userListId = user.userList().userListId();
		UserPasswords passwords = UserPasswords.of(userId,
				userListId,
				List.of(getPasswordHashWithSalt(user)));
		userPasswordsRegistry.registerUserPasswords(passwords);
	}
	
	/**
	 * The stored history is deleted and registered again with the new password added. A user
	 * without history starts from an empty one, so its first entry comes from addNewPassword.
	 */
	private void updateUserPasswordsHistory(User newUser, String newPassword) {
		UserId userId = newUser.userId();
		UserListId userListId = newUser.userList().userListId();
		Optional<UserPasswords> opt = userPasswordsRegistry.findUserPasswordsByUserId(userId, userListId);
		opt.ifPresent(passwords -> userPasswordsRegistry.deleteUserPasswords(userId, userListId));
		UserPasswords passwords = opt.orElseGet(() -> UserPasswords.empty(userId, userListId));
		passwords.addNewPassword(newPassword);
		
		userPasswordsRegistry.registerUserPasswords(passwords);
	}
	
	private PasswordHashWithSalt getPasswordHashWithSalt(User user) {
		Hash hash = user.localAccount().passwordAuthentication().hash();
		Salt salt = user.localAccount().passwordAuthentication().salt();
		return PasswordHashWithSalt.create(hash, salt);
	}
	
	/**
	 * Does nothing when the list has no password policy enabled. Otherwise the matcher sees the
	 * stored history, or an empty one if none exists.
	 */
	private void validatePasswordViaPolicy(User user, String newPassword) throws PasswordPolicyMatcherException {
		UserListCapabilities capabilities = user.userList().capabilities();
		if (capabilities.isPasswordPolicyEnabled()) {
			PasswordPolicy policy = capabilities.getPasswordPolicy();
			PasswordPolicyMatcher matcher = PasswordPolicyMatcher.create(policy);
			
			UserId userId = user.userId();
			UserListId userListId = user.userList().userListId();
			UserPasswords passwords = userPasswordsRegistry.findUserPasswordsByUserId(userId, userListId)
					.orElseGet(() -> UserPasswords.empty(userId, userListId));
			
			matcher.verifyPassword(newPassword, passwords);
		}
	}
	
	/**
	 * The uniqueness check covers the whole list, including this user's own accounts. In
	 * updateAccounts those are deleted first, so they do not clash with themselves.
	 */
	private void registerAccount(UserId userId, Account account, UserListId userListId) {
		checkUnique(account, userListId);
		
		UUID accountServiceId = userListAccountServiceLocator.findId(userListId, account.accountType())
				.orElseThrow(() -> new UserListAccountServiceDoNotExistException(userListId, account.accountType()));
		
		accountRegistry.registerAccount(userId, userListId, account, accountServiceId);
	}
	
	/**
	 * Returns the raw password as a String and sets the stored raw value to null. Returns null
	 * when there is no local account or no raw password.
	 */
	private String getAndClearNewRawPassword(User user) {
		String password;
		if (user.localAccount() != null && user.localAccount().passwordAuthentication().getPassword() != null) {
			password = user.localAccount().passwordAuthentication().getPassword().toString();
			user.localAccount().passwordAuthentication().setPasswordRaw(null);
		} else {
			password = null;
		}
		return password;
	}
	
	/**
	 * Uniqueness is checked before the devices are replaced and the account row is updated, so a
	 * conflict throws before those writes.
	 */
	private void updateLocalAccount(UserId userId, LocalAccount localAccount, UserListId userListId) {
		checkUnique(userId, localAccount, userListId);
		updateDevices(userId, userListId, localAccount.devices());
		userLocalAccountRegistry.updateAccount(userId, userListId, localAccount);
	}
	
	private void registerEsiaAccount(UserId userId, EsiaAccount esiaAccount, UserList userList) {
		// The list's capabilities for this account type decide which identifiers must be present.
		// With no capabilities, identifyBy is empty and only the uniqueness checks below apply.
		AccountServiceCapabilities service = userList.accountServiceCapabilities(esiaAccount.accountType());
		List<EsiaIdentificationMethod> identifyBy = service != null
				? ((EsiaAccountServiceCapabilities) service).identifyBy()
				: List.of();
		checkUniqueAndCorrectAccount(userId, esiaAccount, userList.userListId(), identifyBy);
		UUID accountServiceId = userListAccountServiceLocator.findId(userList.userListId(), esiaAccount.accountType())
				.orElseThrow(() -> new UserListAccountServiceDoNotExistException(userList.userListId(),
						esiaAccount.accountType()));
		esiaAccountRegistry.register(userId, userList.userListId(), esiaAccount, accountServiceId);
	}
	
	/**
	 * The account row is written before its devices, each device registered separately under the
	 * same user and list.
	 */
	private void registerLocalAccount(UserId userId, LocalAccount localAccount, UserListId userListId) {
		checkUnique(userId, localAccount, userListId);
		userLocalAccountRegistry.registerAccount(userId, userListId, localAccount);
		localAccount.devices().forEach((device) -> {
			userLocalAccountRegistry.registerDevice(userId, userListId, device);
		});
	}
	
	/**
	 * Deleting first means every incoming account is registered anew, and checkUnique sees none of
	 * this user's old accounts.
	 */
	private void updateAccounts(List<Account> accounts, UserId userId, UserListId userListId) {
		accountRegistry.deleteAccounts(userId, userListId);
		accounts.forEach((account) -> {
			registerAccount(userId, account, userListId);
		});
	}
	
	private void updateDevices(UserId userId, UserListId userListId, Set<Device> devices) {
		userLocalAccountRegistry.deleteDevices(userId, userListId);
		devices.forEach((device) -> {
			userLocalAccountRegistry.registerDevice(userId, userListId, device);
		});
	}
	
	private void registerAccessToken(UserId userId, UserListId userListId, AccessToken accessToken) {
		// A match on the token's client id anywhere in the list throws
		// AccessTokenAlreadyBoundedException. Only when there is no match is the token stored.
		userRegistry.findByAccessToken(accessToken.clientId(), List.of(userListId))
				.ifPresentOrElse((account) -> {
					throw new AccessTokenAlreadyBoundedException();
				}, () -> {
					accessTokenRegistry.registerAccessToken(accessToken, userId, userListId);
				});
	}
	
	
	private void checkUnique(UserId userId, LocalAccount account, UserListId userListId) {
		// A lookup counts as a conflict only when it finds a different user. Finding the same user
		// is allowed, so an update can keep its own email, telephone and login. For example, login
		// "a" found on user U2 while updating U1 throws, while found on U1 it passes.
		Predicate<Optional<User>> isNotUnique = p -> p.isPresent() && !p.get().userId().equals(userId);
		if (account.email() != null
				&& isNotUnique.test(userRegistry.findByEmail(account.email(), List.of(userListId)))) {
			throw new UserLocalAccountValidationException(Messages::error_email_is_bound_to_other_account);
		}
		if (account.telephone() != null
				&& isNotUnique.test(userRegistry.findByTelephone(account.telephone(), List.of(userListId)))) {
			throw new UserLocalAccountValidationException(Messages::error_telephone_is_bound_to_other_account);
		}
		// Login is always checked, whereas email and telephone are checked only when set.
		if (isNotUnique.test(userRegistry.findByLogin(account.login(), List.of(userListId)))) {
			throw new UserLocalAccountValidationException(
					() -> Messages.error_local_account_already_exists(account.login().toNormalizedString()));
		}
	}
	
	private void checkUniqueAndCorrectAccount(UserId userId,
			EsiaAccount account,
			UserListId userListId, List<EsiaIdentificationMethod> identifyBy) {
		// Lookups are scoped to this list and to the service id of the account's type, and finding
		// the same user again is not a conflict.
		Predicate<Optional<UserId>> isNotUnique = p -> p.isPresent() && !p.get().equals(userId);
		String accId = account.accountType().serviceId();
		
		// The esiaId is checked only for uniqueness and is never required.
		if (account.esiaId() != null
				&& isNotUnique.test(esiaAccountRegistry.findByEsiaId(account.esiaId(), userListId, accId))) {
			throw new UserEsiaAccountValidationException(Messages::error_esia_id_is_bound_to_other_account);
		}
		// Each identifier below follows one rule: if present it must be unused by other users, and
		// if absent it must not be listed in identifyBy. For example, identifyBy [EMAIL, PHONE]
		// with a null email throws invalid_esia_account.
		if (account.email() != null) {
			if (isNotUnique.test(esiaAccountRegistry.findByEmail(account.email(), userListId, accId))) {
				throw new UserEsiaAccountValidationException(Messages::error_email_is_bound_to_other_account);
			}
		} else if (identifyBy.contains(EsiaIdentificationMethod.EMAIL)) {
			throw new UserEsiaAccountValidationException(Messages::invalid_esia_account);
		}
		
		if (account.telephone() != null) {
			if (isNotUnique.test(esiaAccountRegistry.findByTelephone(account.telephone(), userListId, accId))) {
				throw new UserEsiaAccountValidationException(Messages::error_telephone_is_bound_to_other_account);
			}
		} else if (identifyBy.contains(EsiaIdentificationMethod.PHONE)) {
			throw new UserEsiaAccountValidationException(Messages::invalid_esia_account);
		}
		if (account.snils() != null) {
			if (isNotUnique.test(esiaAccountRegistry.findBySnils(account.snils(), userListId, accId))) {
				throw new UserEsiaAccountValidationException(Messages::error_snils_is_bound_to_other_account);
			}
		} else if (identifyBy.contains(EsiaIdentificationMethod.SNILS)) {
			throw new UserEsiaAccountValidationException(Messages::invalid_esia_account);
		}
		if (account.inn() != null) {
			if (isNotUnique.test(esiaAccountRegistry.findByInn(account.inn(), userListId, accId))) {
				throw new UserEsiaAccountValidationException(Messages::error_inn_is_bound_to_other_account);
			}
		} else if (identifyBy.contains(EsiaIdentificationMethod.INN)) {
			throw new UserEsiaAccountValidationException(Messages::invalid_esia_account);
		}
	}
	
	private void checkUnique(Account account, UserListId userListId) {
		// Unlike the local and ESIA checks, this one does not compare owners, so any existing
		// match in the list is a conflict.
		if (accountRegistry.isAccountExists(account, userListId)) {
			throw new AccountAlreadyBoundedException(account.stringPresentation());
		}
	}
}
