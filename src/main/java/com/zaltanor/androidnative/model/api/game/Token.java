package com.zaltanor.androidnative.model.api.game;

import unnamed.abz;
import unnamed.acb;

/**
 * Holds a single token string.
 */
public class Token {

    @abz
    @acb(a = "Token")
    private String token;

    public String getToken() {
        return token;
    }
}
