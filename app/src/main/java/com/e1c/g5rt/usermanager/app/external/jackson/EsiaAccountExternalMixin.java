/*
 * Maps an ESIA-linked account to JSON: its account type plus optional email, telephone, SNILS, INN
 * and ESIA identifiers. Unlike most mix-ins here, the class and its creator are public.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.app.external.AccountTypeExternal;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class EsiaAccountExternalMixin {

	/**
	 * As a mix-in, only the annotations count. Jackson copies them onto the target's six-argument
	 * constructor with these types and calls that constructor, not this one.
	 */
	@JsonCreator
	public EsiaAccountExternalMixin(@JsonProperty(value = "account-type") AccountTypeExternal accountTypeExternal,
	                                @JsonProperty(value = "email") String email,
	                                @JsonProperty(value = "telephone") String telephone,
	                                @JsonProperty(value = "snils") String snils,
	                                @JsonProperty(value = "inn") String inn,
	                                @JsonProperty(value = "esia-id") String esiaId) {
		this.accountTypeExternal = accountTypeExternal;
		this.email = email;
		this.telephone = telephone;
		this.snils = snils;
		this.inn = inn;
		this.esiaId = esiaId;
	}

	@JsonProperty(value = "account-type")
	private AccountTypeExternal accountTypeExternal;

	@Nullable
	@JsonProperty(value = "email")
	private String email;

	@Nullable
	@JsonProperty(value = "telephone")
	private String telephone;

	@Nullable
	@JsonProperty(value = "snils")
	private String snils;

	@Nullable
	@JsonProperty(value = "inn")
	private String inn;

	@Nullable
	@JsonProperty(value = "esia-id")
	private String esiaId;

}
