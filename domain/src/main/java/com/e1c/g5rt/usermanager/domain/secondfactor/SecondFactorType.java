/*
 * Names the two kinds of second factor a SecondFactor can carry.
 */
package com.e1c.g5rt.usermanager.domain.secondfactor;

public enum SecondFactorType {
    SMS,
    EMAIL
}
