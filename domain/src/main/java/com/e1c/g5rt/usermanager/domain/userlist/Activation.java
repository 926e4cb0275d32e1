/*
 * Pairs an activation type with an on/off flag; the constructor is private, so on and off are the
 * ways to build one.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * Whether a list confirms contacts of the given type.
 */
public final class Activation {

    private final ActivationType activationType;
    private final boolean enabled;

    private Activation(ActivationType activationType, boolean enabled) {
        this.activationType = activationType;
        this.enabled = enabled;
    }

    public static Activation on(ActivationType activationType) {
        return new Activation(activationType, true);
    }

    public static Activation off(ActivationType activationType) {
        return new Activation(activationType, false);
    }

    public ActivationType getActivationType() {
        return activationType;
    }

    /**
     * Tells a type that is listed but switched off apart from one that is switched on.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
