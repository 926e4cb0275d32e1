/*
 * Maps second-factor settings to JSON: a "use-always" flag and an ordered "priority-list" of
 * factors, each built through the second-factor mix-in.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.g5rt.usermanager.app.external.SecondFactorExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SecondFactorAuthenticationExternalMixin {

	/**
	 * The flag is boxed here and primitive on the field. The list keeps JSON array order, so the
	 * first array element stays first.
	 */
	@JsonCreator
	SecondFactorAuthenticationExternalMixin(@JsonProperty(value = "use-always", defaultValue = "false") Boolean isUseAlways,
	                                        @JsonProperty(value = "priority-list") List<SecondFactorExternal> priorityList) {
	}

	@JsonProperty(value = "use-always")
	private boolean useAlways;

	@JsonProperty(value = "priority-list")
	private List<SecondFactorExternal> priorityList;

}
