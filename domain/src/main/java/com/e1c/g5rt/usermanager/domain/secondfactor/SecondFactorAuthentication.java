package com.e1c.g5rt.usermanager.domain.secondfactor;

import java.util.List;
import java.util.Objects;

/**
 * A user's second factor settings: whether it is always asked, and the ways in order of priority.
 * Equal when both are.
 */
public final class SecondFactorAuthentication {

    private boolean useAlways;
    private List<SecondFactor> priorityList = List.of();

    private SecondFactorAuthentication() {
    }

    /**
     * Not always asked, no ways.
     */
    public static SecondFactorAuthentication create() {
        return new SecondFactorAuthentication();
    }

    public boolean isUseAlways() {
        return useAlways;
    }

    public void setUseAlways(boolean useAlways) {
        this.useAlways = useAlways;
    }

    public List<SecondFactor> priorityList() {
        return priorityList;
    }

    public void setPriorityList(List<SecondFactor> priorityList) {
        this.priorityList = List.copyOf(priorityList);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecondFactorAuthentication && useAlways == ((SecondFactorAuthentication) o).useAlways
                && priorityList.equals(((SecondFactorAuthentication) o).priorityList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(useAlways, priorityList);
    }
}
