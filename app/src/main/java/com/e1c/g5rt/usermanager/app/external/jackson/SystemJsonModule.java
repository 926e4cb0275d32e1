/*
 * Bundles every mix-in of this package into one Jackson module, pairing each exchange class with
 * the mix-in that supplies its JSON keys and creator. Registering the module on an ObjectMapper
 * applies all pairs at once. Nested types such as accounts, devices and second factors then use
 * their own mix-ins wherever they appear inside a user.
 */
package com.e1c.g5rt.usermanager.app.external.jackson;

import com.e1c.g5rt.usermanager.app.external.AccessTokenExternal;
import com.e1c.g5rt.usermanager.app.external.AccountExternal;
import com.e1c.g5rt.usermanager.app.external.AccountServiceCapabilitiesExternal;
import com.e1c.g5rt.usermanager.app.external.AccountTypeExternal;
import com.e1c.g5rt.usermanager.app.external.ActivationExternal;
import com.e1c.g5rt.usermanager.app.external.DeviceAccountExternal;
import com.e1c.g5rt.usermanager.app.external.EsiaAccountExternal;
import com.e1c.g5rt.usermanager.app.external.LocalAccountExternal;
import com.e1c.g5rt.usermanager.app.external.PasswordPolicyExternal;
import com.e1c.g5rt.usermanager.app.external.SecondFactorAuthenticationExternal;
import com.e1c.g5rt.usermanager.app.external.SecondFactorExternal;
import com.e1c.g5rt.usermanager.app.external.SmsGatewayExternal;
import com.e1c.g5rt.usermanager.app.external.SmtpGatewayExternal;
import com.e1c.g5rt.usermanager.app.external.UserExternal;
import com.e1c.g5rt.usermanager.app.external.UserListCapabilitiesExternal;
import com.e1c.g5rt.usermanager.app.external.UserListExternal;
import com.e1c.g5rt.usermanager.app.external.UserSelfRegistrationExternal;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * Register before the mapper first handles these types, because Jackson caches the serializers and
 * deserializers it has already built.
 */
public class SystemJsonModule extends SimpleModule {

	public SystemJsonModule() {
		// The name identifies this module to the mapper it is registered with.
		super("UserManagerSystemJsonModule");
		// Each call maps one target class to one mix-in, and call order does not matter. A class
		// left out here is read and written with its default Java property names instead of these
		// keys.
		setMixInAnnotation(UserListExternal.class, UserListExternalMixin.class);
		setMixInAnnotation(UserListCapabilitiesExternal.class, UserListCapabilitiesExternalMixin.class);
		setMixInAnnotation(PasswordPolicyExternal.class, PasswordPolicyExternalMixin.class);
		setMixInAnnotation(AccountTypeExternal.class, AccountTypeExternalMixin.class);
		setMixInAnnotation(UserExternal.class, UserExternalMixin.class);
		setMixInAnnotation(LocalAccountExternal.class, LocalAccountExternalMixin.class);
		setMixInAnnotation(EsiaAccountExternal.class, EsiaAccountExternalMixin.class);
		setMixInAnnotation(DeviceAccountExternal.class, DeviceAccountExternalMixin.class);
		setMixInAnnotation(AccountExternal.class, AccountExternalMixin.class);
		setMixInAnnotation(AccountServiceCapabilitiesExternal.class, AccountServiceCapabilitiesExternalMixin.class);
		setMixInAnnotation(AccessTokenExternal.class, AccessTokenExternalMixin.class);
		setMixInAnnotation(SmsGatewayExternal.class, SmsGatewayExternalMixin.class);
		setMixInAnnotation(SmtpGatewayExternal.class, SmtpGatewayExternalMixin.class);
		setMixInAnnotation(ActivationExternal.class, ActivationExternalMixin.class);
		setMixInAnnotation(UserSelfRegistrationExternal.class, UserSelfRegistrationExternalMixin.class);
		setMixInAnnotation(SecondFactorAuthenticationExternal.class, SecondFactorAuthenticationExternalMixin.class);
		setMixInAnnotation(SecondFactorExternal.class, SecondFactorExternalMixin.class);
	}
}
