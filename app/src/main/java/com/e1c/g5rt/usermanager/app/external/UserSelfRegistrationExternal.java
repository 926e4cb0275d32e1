/*
 * Exported form of self-registration settings: three flags converted to and from the domain
 * UserSelfRegistration.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.g5rt.usermanager.domain.userlist.UserSelfRegistration;

public final class UserSelfRegistrationExternal {

    static public UserSelfRegistrationExternal fromDomain(UserSelfRegistration selfRegistration) {
        return new UserSelfRegistrationExternal(
            selfRegistration.isEnabled(),
            selfRegistration.isEmailRequired(),
            selfRegistration.isTelephoneRequired()
        );
    }

    private final boolean isEnabled;
    private final boolean isEmailRequired;
    private final boolean isTelephoneRequired;

    public UserSelfRegistration toDomain() {
        // When disabled, the email and telephone flags are not passed on, because off() takes no
        // arguments.
        return isEnabled
            ? UserSelfRegistration.on(isEmailRequired, isTelephoneRequired)
            : UserSelfRegistration.off();
    }

    public UserSelfRegistrationExternal(boolean isEnabled, boolean isEmailRequired, boolean isTelephoneRequired) {
        this.isEnabled = isEnabled;
        this.isEmailRequired = isEmailRequired;
        this.isTelephoneRequired = isTelephoneRequired;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }
}
