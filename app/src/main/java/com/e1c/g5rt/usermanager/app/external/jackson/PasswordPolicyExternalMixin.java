/*
 * Maps the password policy to JSON. It covers length bounds, required character classes, an
 * allowed alphabet and how many previous passwords are barred. No values are checked or related to
 * each other here.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
final class PasswordPolicyExternalMixin {

	/**
	 * The creator is private, but Jackson uses an explicitly annotated creator whatever its access
	 * modifier. The int and boolean parameters make absent keys arrive as 0 or false under default
	 * settings.
	 */
	@JsonCreator
	private PasswordPolicyExternalMixin(@JsonProperty("min-length") int minimumNumberOfCharacters,
	                                    @JsonProperty("max-length") int maximumNumberOfCharacters,
	                                    @JsonProperty("must-contain-upper-case") boolean mustContainUpperCaseSymbols,
	                                    @JsonProperty("must-contain-lower-case") boolean mustContainLowerCaseSymbols,
	                                    @JsonProperty("must-contain-symbol") String mustContainSymbol,
	                                    @JsonProperty("must-contain-digit") boolean mustContainDigit,
	                                    @JsonProperty("allowed-alphabet") String allowedAlphabet,
	                                    @JsonProperty("prohibit-previous-passwords") int prohibitPreviousPasswords) {
	}

	/**
	 * No check that min-length is positive or at most max-length. For example, min 12 and max 8
	 * pass through as given.
	 */
	@JsonProperty(value = "min-length")
	private int minimumNumberOfCharacters;

	@JsonProperty(value = "max-length")
	private int maximumNumberOfCharacters;

	@JsonProperty(value = "must-contain-upper-case")
	private boolean mustContainUpperCaseSymbols;

	@JsonProperty(value = "must-contain-lower-case")
	private boolean mustContainLowerCaseSymbols;

	/**
	 * Unlike the other must-contain entries, this one holds text rather than a boolean flag.
	 */
	@JsonProperty(value = "must-contain-symbol")
	private String mustContainSymbol;

	@JsonProperty(value = "must-contain-digit")
	private boolean mustContainDigit;

	/**
	 * Kept as one string; nothing here splits it into characters or validates it.
	 */
	@JsonProperty(value = "allowed-alphabet")
	private String allowedAlphabet;

	/**
	 * A count of earlier passwords; absent reads as 0.
	 */
	@JsonProperty(value = "prohibit-previous-passwords")
	private int prohibitPreviousPasswords;

}
