package com.zaltanor.androidnative.model.api.connection;

import unnamed.ApiResponse;
import unnamed.abz;
import unnamed.acb;

/**
 * Connection response adding the config URL and locale details to the common response fields.
 */
public class BaseData extends ApiResponse {

    @abz
    @acb(a = "ConfigURL")
    private String configUrl;

    @abz
    @acb(a = "LocaleInfo")
    private LocaleInfo localeInfo;

    public String getConfigUrl() {
        return configUrl;
    }

    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }
}
