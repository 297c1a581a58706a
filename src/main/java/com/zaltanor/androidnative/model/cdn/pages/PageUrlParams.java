package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.abz;
import unnamed.acb;

/**
 * All six values are strings, so ids such as gameId and userId are kept as text. Each getter
 * returns null when its field is unset.
 */
public class PageUrlParams {
    @abz
    @acb(a = "brand_name")
    private String brandName;

    @abz
    @acb(a = "currency")
    private String currency;

    @abz
    @acb(a = "game_id")
    private String gameId;

    @abz
    @acb(a = "language")
    private String language;

    @abz
    @acb(a = "token")
    private String token;

    @abz
    @acb(a = "user_id")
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
