/*
 * Aggregates a user. The id, list, name and data key are read through from the UserPresentation
 * fixed at creation. Accounts, access tokens and second-factor settings are mutable state that the
 * register methods fill in. The local and ESIA accounts are single slots that each register call
 * replaces, while accounts and access tokens accumulate in insertion order. Readers get
 * unmodifiable views of the lists.
 */
package com.e1c.g5rt.usermanager.domain.user;

import com.e1c.g5rt.usermanager.domain.accesstoken.AccessToken;
import com.e1c.g5rt.usermanager.domain.account.Account;
import com.e1c.g5rt.usermanager.domain.account.EsiaAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.secondfactor.SecondFactorAuthentication;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.utils.crypto.G5AesSivKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user of a list with its accounts, access tokens and second factor settings.
 */
public final class User {

    private final UserPresentation presentation;
    private final List<Account> accounts = new ArrayList<>();
    private final List<AccessToken> accessTokens = new ArrayList<>();
    /**
     * Starts as not always asked and with no ways; the field is never replaced, so callers change
     * the settings in place through the returned object.
     */
    private final SecondFactorAuthentication secondFactorAuthentication = SecondFactorAuthentication.create();
    private LocalAccount localAccount;
    private EsiaAccount esiaAccount;

    private User(UserPresentation presentation) {
        this.presentation = presentation;
    }

    public static User create(UserPresentation presentation) {
        return new User(presentation);
    }

    public UserId userId() {
        return presentation.userId();
    }

    public UserList userList() {
        return presentation.userList();
    }

    /**
     * The user's name.
     */
    public String presentation() {
        return presentation.name();
    }

    public G5AesSivKey binaryDataKey() {
        return presentation.binaryDataKey();
    }

    public LocalAccount localAccount() {
        return localAccount;
    }

    public EsiaAccount esiaAccount() {
        return esiaAccount;
    }

    public List<Account> accounts() {
        // A view over the live list, so accounts registered later show up in it.
        return Collections.unmodifiableList(accounts);
    }

    public List<AccessToken> accessTokens() {
        return Collections.unmodifiableList(accessTokens);
    }

    public SecondFactorAuthentication secondFactorAuthentication() {
        return secondFactorAuthentication;
    }

    public void registerLocalAccount(LocalAccount localAccount) {
        // Replaces any earlier local account; passing null clears the slot.
        this.localAccount = localAccount;
    }

    public void registerEsiaAccount(EsiaAccount esiaAccount) {
        this.esiaAccount = esiaAccount;
    }

    public void registerAccount(Account account) {
        // No duplicate check: registering the same account twice lists it twice.
        accounts.add(account);
    }

    public void registerAccessToken(AccessToken accessToken) {
        accessTokens.add(accessToken);
    }
}
