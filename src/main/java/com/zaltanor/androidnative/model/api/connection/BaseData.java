/*
 * Adds the config URL and locale details from a connection response to the fields ApiResponse
 * already carries; both stay null when the response omits them.
 */
package com.zaltanor.androidnative.model.api.connection;

import unnamed.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseData extends ApiResponse {

    @Expose
    @SerializedName("ConfigURL")
    private String configUrl;

    @Expose
    @SerializedName("LocaleInfo")
    private LocaleInfo localeInfo;

    public String getConfigUrl() {
        return configUrl;
    }

    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }
}
