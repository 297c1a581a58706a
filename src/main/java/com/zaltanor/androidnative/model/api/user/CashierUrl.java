/*
 * Carries the single Url value of a cashier reply; it is null when the key is absent.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashierUrl {
    @Expose
    @SerializedName("Url")
    private String url;

    public String getUrl() {
        return url;
    }
}
