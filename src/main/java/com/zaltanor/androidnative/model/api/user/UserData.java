/*
 * Maps a user reply on top of ApiResponse: balances, session id, PID, gender code, culture name,
 * favorite game names and entry messages. SessionID and Gender are boxed Integers, so an omitted
 * key yields null rather than 0. Every getter returns the field as parsed.
 */
package com.zaltanor.androidnative.model.api.user;

import java.util.List;

import unnamed.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData extends ApiResponse {
    @Expose
    @SerializedName("Balances")
    private Balances balances;

    @Expose
    @SerializedName("SessionID")
    private Integer sessionID;

    @Expose
    @SerializedName("PID")
    private String pID;

    /**
     * An Integer code here, whereas RegistrationDetails sends Gender as a String.
     */
    @Expose
    @SerializedName("Gender")
    private Integer gender;

    @Expose
    @SerializedName("LanguageCultureName")
    private String languageCultureName;

    /**
     * Null is also the default, so when FavoriteGames is absent the getter returns null, not an
     * empty list.
     */
    @Expose
    @SerializedName("FavoriteGames")
    private List<String> favoriteGames = null;

    /**
     * These are RtgMessage objects, like Messages' list, so setRead and setText on them change the
     * entries held here.
     */
    @Expose
    @SerializedName("EntryMessages")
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
