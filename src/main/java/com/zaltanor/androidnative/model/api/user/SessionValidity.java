/*
 * Reads the IsSessionValid flag as a Boolean, which is null when the key is absent, so tests need
 * a null check.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionValidity {
    @Expose
    @SerializedName("IsSessionValid")
    private Boolean isSessionValid;

    public Boolean isSessionValid() {
        return isSessionValid;
    }
}
