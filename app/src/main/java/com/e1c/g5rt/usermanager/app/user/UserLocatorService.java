/*
 * Answers user lookups for the user manager. Each public finder rejects null arguments with
 * Guava's Preconditions, then runs one registry query inside txTemplate.execute, which comes from
 * BaseService. The single-list finders (id, name, ESIA account) search one list. The other finders
 * search every list passed in, and most of them report the outcome at debug level through
 * logSearchResult once the transaction has returned. findByEsiaAccount instead chains several ESIA
 * registry lookups in one transaction and turns the matching id into a User through getUser, which
 * calls back into findById.
 */
package com.e1c.g5rt.usermanager.app.user;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.user.IUserLocatorService;
import com.e1c.g5rt.usermanager.domain.accesstoken.ClientId;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.e1c.g5rt.usermanager.registry.esia.IEsiaUserAccountRegistry;
import com.e1c.g5rt.usermanager.registry.user.IUserRegistry;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The explicit bean name is the one Spring registers and resolves this service under.
 */
@Service("UserManager.UserLocatorService")
final class UserLocatorService extends BaseService implements IUserLocatorService {
	
	/**
	 * Used only by logSearchResult, and only at debug level.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(UserLocatorService.class);
	
	/**
	 * Serves every finder except the ESIA identifier lookups, which use esiaAccountRegistry. The
	 * ESIA results are still resolved to a User through this registry, via findById.
	 */
	@Autowired
	private IUserRegistry userRegistry;
	
	@Autowired
	private IEsiaUserAccountRegistry esiaAccountRegistry;
	
	@Override
	@Nonnull
	public Optional<User> findById(UserId userId, UserListId userListId) {
		// checkArgument throws IllegalArgumentException with the given message before any
		// transaction is opened, so a null argument never reaches the registry.
		Preconditions.checkArgument(userId != null, "principalId must not be null");
		Preconditions.checkArgument(userListId != null, "userListId must not be null");
		// The lambda's Optional is returned as the transaction template hands it back; this method
		// does no further filtering.
		return txTemplate.execute((status) -> userRegistry.findById(userId, userListId));
	}
	
	@Override
	@Nonnull
	public Optional<User> findByName(String name, UserListId userListId) {
		Preconditions.checkArgument(name != null, "name must not be null");
		Preconditions.checkArgument(userListId != null, "userListId must not be null");
		// A name is looked up in exactly one list. Unlike the multi-list finders, the outcome is
		// not logged.
		return txTemplate.execute((status) -> userRegistry.findByName(name, userListId));
	}
	
	@Override
	@Nonnull
	public Optional<User> findByLogin(Login login, List<UserListId> userListIds) {
		Preconditions.checkArgument(login != null, "login must not be null");
		Preconditions.checkArgument(userListIds != null, "userListId must not be null");
		Optional<User> result = txTemplate.execute((status) -> userRegistry.findByLogin(login, userListIds));
		// Logging happens after execute returns, so building the debug message stays outside the
		// transaction.
		logSearchResult("login", login, userListIds, result);
		return result;
	}
	
	@Override
	@Nonnull
	public Optional<User> findByTelephone(Telephone telephone, List<UserListId> userListIds) {
		Preconditions.checkArgument(telephone != null, "telephone must not be null");
		Preconditions.checkArgument(userListIds != null, "userListIds must not be null");
		Optional<User> result = txTemplate.execute((status) -> userRegistry.findByTelephone(telephone, userListIds));
		logSearchResult("telephone", telephone, userListIds, result);
		return result;
	}
	
	@Override
	@Nonnull
	public Optional<User> findByEmail(Email email, List<UserListId> userListIds) {
		Preconditions.checkArgument(email != null, "email must not be null");
		Preconditions.checkArgument(userListIds != null, "userListIds must not be null");
		Optional<User> result = txTemplate.execute((status) -> userRegistry.findByEmail(email, userListIds));
		logSearchResult("email", email, userListIds, result);
		return result;
	}
	
	@Override
	@Nonnull
	public Optional<User> findByDevice(DeviceId deviceId, List<UserListId> userListIds) {
		Preconditions.checkArgument(deviceId != null, "device must not be null");
		Preconditions.checkArgument(userListIds != null, "userListIds must not be null");
		Optional<User> result = txTemplate.execute((status) -> userRegistry.findByDevice(deviceId, userListIds));
		logSearchResult("deviceId", deviceId, userListIds, result);
		return result;
	}
	
	@Override
	@Nonnull
	public Optional<User> findByAccount(Account account, List<UserListId> userListIds) {
		Preconditions.checkArgument(account != null, "account must not be null");
		Preconditions.checkArgument(userListIds != null, "userListIds must not be null");
		// Unlike the other multi-list finders, the result of an account lookup is not passed to
		// logSearchResult.
		return txTemplate.execute((status) -> userRegistry.findByAccount(account, userListIds));
	}
	
	@Override
	public Optional<User> findByEsiaAccount(EsiaAccount account, UserListId userListId) {
		Preconditions.checkArgument(account != null, "account must not be null");
		Preconditions.checkArgument(userListId != null, "userListId must not be null");
		
		// The account type's service id narrows every ESIA lookup below, so an identifier stored
		// under another service does not match.
		String accId = account.accountType().serviceId();
		// Identifiers are tried in a fixed order: esiaId, SNILS, INN, email, telephone. The first
		// one that resolves to a user wins, null identifiers are skipped, and empty is returned
		// when none match.
		return txTemplate.execute((status) -> {
			if (account.esiaId() != null) {
				// If the registry holds an id but that user is not found in this list, the result
				// is empty and the search falls through to the next identifier.
				Optional<User> byEsiaId = getUser(esiaAccountRegistry.findByEsiaId(account.esiaId(), userListId, accId),
						userListId);
				if (byEsiaId.isPresent()) {
					return byEsiaId;
				}
			}
			
			// Example: an account whose esiaId is set but unknown in the registry, and whose SNILS
			// belongs to user U, reaches this branch and returns U. Its INN, email and telephone
			// are never queried.
			if (account.snils() != null) {
				Optional<User> bySnils = getUser(
						esiaAccountRegistry.findBySnils(account.snils(), userListId, accId),
						userListId);
				if (bySnils.isPresent()) {
					return bySnils;
				}
			}
			
			if (account.inn() != null) {
				Optional<User> byInn = getUser(
						esiaAccountRegistry.findByInn(account.inn(), userListId, accId),
						userListId);
				if (byInn.isPresent()) {
					return byInn;
				}
			}
			
			if (account.email() != null) {
				Optional<User> byEmail = getUser(
						esiaAccountRegistry.findByEmail(account.email(), userListId, accId),
						userListId);
				if (byEmail.isPresent()) {
					return byEmail;
				}
			}
			
			if (account.telephone() != null) {
				Optional<User> byTelephone = getUser(
						esiaAccountRegistry.findByTelephone(account.telephone(), userListId, accId),
						userListId);
				if (byTelephone.isPresent()) {
					return byTelephone;
				}
			}
			// The type witness gives this branch the same Optional<User> type as the others, so
			// the lambda's result type matches what the method returns.
			return Optional.<User>empty();
		});
	}
	
	/**
	 * Turns an id from the ESIA registry into a full User. findById re-checks its arguments and
	 * runs its own txTemplate.execute inside the caller's.
	 */
	private Optional<User> getUser(Optional<UserId> idOptional, UserListId userListId) {
		// A registry id for a user that findById cannot load in this list yields empty, the same
		// as no id at all.
		if (idOptional.isPresent()) {
			return findById(idOptional.get(), userListId);
		} else {
			return Optional.empty();
		}
	}
	
	@Override
	@Nonnull
	public Optional<User> findByAccessToken(ClientId clientId, List<UserListId> userListIds) {
		// userListIds has no null check here. It is handed unchanged to the registry and to
		// logSearchResult.
		Preconditions.checkArgument(clientId != null, "clientId must not be null");
		Optional<User> result = txTemplate.execute(
				(status) -> userRegistry.findByAccessToken(clientId, userListIds));
		logSearchResult("clientId", clientId, userListIds, result);
		return result;
	}
	
	/**
	 * The isDebugEnabled guard skips building the joined list unless debug is on. Ids "a" and "b"
	 * are logged as "a,b". userListIds is streamed here, so it must be non-null whenever debug
	 * logging is enabled.
	 */
	private static void logSearchResult(String parameterName, Object parameterValue, List<UserListId> userListIds,
			Optional<User> result) {
		if (LOGGER.isDebugEnabled()) {
			// The two messages differ only in "found" versus "not found". The value is logged
			// through its own toString.
			if (result.isPresent()) {
				LOGGER.debug("User with {} {} found in lists {}",
						parameterName,
						parameterValue,
						userListIds.stream().map(UserListId::asString).collect(Collectors.joining(",")));
			} else {
				LOGGER.debug("User with {} {} not found in lists {}",
						parameterName,
						parameterValue,
						userListIds.stream().map(UserListId::asString).collect(Collectors.joining(",")));
			}
		}
	}
	
	@Override
	@Nonnull
	public List<User> findUsersInUserList(UserListId userListId) {
		// Unlike the other finders, this null check goes through G5Preconditions and carries no
		// custom message.
		G5Preconditions.checkArgumentNotNull(userListId);
		return txTemplate.execute(status -> userRegistry.findUsersInUserList(userListId));
	}
	
	@Nonnull
	@Override
	public List<User> findAll() {
		// There is no list argument, so the registry query is not restricted to any user list.
		return txTemplate.execute(status -> userRegistry.findAll());
	}
}
