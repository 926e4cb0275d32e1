/*
 * Immutable rule for self-registration in a list; the constructor is private, so on and off are
 * the ways to build it.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * Whether users may register themselves in a list, and what they must give.
 */
public final class UserSelfRegistration {

    private final boolean enabled;
    private final boolean emailRequired;
    private final boolean telephoneRequired;

    private UserSelfRegistration(boolean enabled, boolean emailRequired, boolean telephoneRequired) {
        this.enabled = enabled;
        this.emailRequired = emailRequired;
        this.telephoneRequired = telephoneRequired;
    }

    /**
     * Takes the two requirements as given; both may be false.
     */
    public static UserSelfRegistration on(boolean emailRequired, boolean telephoneRequired) {
        return new UserSelfRegistration(true, emailRequired, telephoneRequired);
    }

    public static UserSelfRegistration off() {
        // Clears both requirement flags, so an off value asks for neither email nor telephone.
        return new UserSelfRegistration(false, false, false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isTelephoneRequired() {
        return telephoneRequired;
    }
}
