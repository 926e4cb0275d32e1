/*
 * Transfer form of a user's second-factor settings: an optional use-always flag and an ordered
 * priority list. fromDomain fills both from the domain object. On import, ExportImportMapper reads
 * a null flag as false and a null list as empty.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorAuthentication;

import java.util.List;
import java.util.stream.Collectors;

public final class SecondFactorAuthenticationExternal
{
    public static SecondFactorAuthenticationExternal fromDomain(SecondFactorAuthentication secondFactorAuthentication)
    {
        // The list is collected as unmodifiable and keeps the domain priority order.
        var mappedPriorityList = secondFactorAuthentication.priorityList().stream()
                .map(SecondFactorExternal::fromDomain)
                .collect(Collectors.toUnmodifiableList());

        return new SecondFactorAuthenticationExternal(
                secondFactorAuthentication.isUseAlways(), mappedPriorityList);
    }

    @Nullable
    final Boolean useAlways;
    @Nullable
    final List<SecondFactorExternal> priorityList;

    SecondFactorAuthenticationExternal(
            @Nullable Boolean useAlways,
            @Nullable final List<SecondFactorExternal> priorityList)
    {
        this.useAlways = useAlways;
        this.priorityList = priorityList;
    }

    @Nullable
    public Boolean getUseAlways()
    {
        return useAlways;
    }

    @Nullable
    public List<SecondFactorExternal> getPriorityList()
    {
        return priorityList;
    }
}
