package com.zaltanor.androidnative.model.api.user;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.abz;
import unnamed.acb;

/**
 * Every field is an object type, so every getter can return null.
 */
public class UserData extends ApiResponse {
    @abz
    @acb(a = "Balances")
    private Balances balances;

    @abz
    @acb(a = "SessionID")
    private Integer sessionID;

    @abz
    @acb(a = "PID")
    private String pID;

    /**
     * This is an Integer here, while RegistrationDetails stores gender as a String, so values need
     * converting between the two.
     */
    @abz
    @acb(a = "Gender")
    private Integer gender;

    @abz
    @acb(a = "LanguageCultureName")
    private String languageCultureName;

    /**
     * The explicit null is the same as the default, so the list is null rather than empty when
     * absent.
     */
    @abz
    @acb(a = "FavoriteGames")
    private List<String> favoriteGames = null;

    @abz
    @acb(a = "EntryMessages")
    private List<RtgMessage> entryMessages;

    public Balances getBalances() {
        return balances;
    }

    public List<RtgMessage> getEntryMessages() {
        return entryMessages;
    }

    public List<String> getFavoriteGames() {
        return favoriteGames;
    }

    public Integer getGender() {
        return gender;
    }

    public String getLanguageCultureName() {
        return languageCultureName;
    }

    public String getPID() {
        return pID;
    }

    public Integer getSessionID() {
        return sessionID;
    }
}
