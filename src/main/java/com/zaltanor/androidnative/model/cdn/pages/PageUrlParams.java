/*
 * Holds six strings keyed brand_name, currency, game_id, language, token and user_id under
 * url_params_map. Only the strings are stored; nothing here builds or encodes a URL.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageUrlParams {
    @Expose
    @SerializedName("brand_name")
    private String brandName;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("game_id")
    private String gameId;

    @Expose
    @SerializedName("language")
    private String language;

    /**
     * Each getter returns null for an absent key, since Gson leaves unmatched String fields unset.
     */
    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getBrandName() {
        return brandName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGameId() {
        return gameId;
    }

    public String getLanguage() {
        return language;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
