/*
 * Jackson mix-in that maps a user list to JSON with an id, a name, capabilities, account-service
 * capabilities and a list of users. Reading goes through the annotated creator, whose parameter
 * types must line up with a constructor of the target class. Writing uses the annotated fields.
 * Unknown keys are ignored.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.app.external.AccountServiceCapabilitiesExternal;
import com.e1c.g5rt.usermanager.app.external.UserExternal;
import com.e1c.g5rt.usermanager.app.external.UserListCapabilitiesExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Jackson constructor mapper definition for UserListExternal class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class UserListExternalMixin {
	/*
	 * { "id": "<UUID>" / (empty property ignored by jackson), "name": <string>, "capabilities": {...},
	 * "account-service-capabilities": [...], "users": [] }
	 */

	@JsonProperty("id")
	@Nullable
	private UUID userListId;

	/**
	 * Written and read under the plain key name.
	 */
	@JsonProperty("name")
	private String name;

	/**
	 * Nested object, itself read through its own capabilities mix-in when that mix-in is
	 * registered.
	 */
	@JsonProperty("capabilities")
	private UserListCapabilitiesExternal capabilities;

	/**
	 * Held as a Set, so duplicate entries in the JSON array collapse according to the element
	 * type's equality.
	 */
	@JsonProperty("account-service-capabilities")
	private Set<AccountServiceCapabilitiesExternal> accServiceCapabilities;

	/**
	 * Array of users, each mapped by its own type's Jackson configuration.
	 */
	@JsonProperty("users")
	private List<UserExternal> users;

	/**
	 * Only the id is marked nullable. The other parameters are non-null by the package default,
	 * though Jackson passes null for any key that is absent.
	 */
	@JsonCreator
	UserListExternalMixin(@JsonProperty("id") @Nullable UUID userListId,
		@JsonProperty("name") String name,
		@JsonProperty("capabilities") UserListCapabilitiesExternal capabilities,
		@JsonProperty("account-service-capabilities") Set<AccountServiceCapabilitiesExternal> accServiceCapabilities,
		@JsonProperty("users") List<UserExternal> users) {
	}
}
