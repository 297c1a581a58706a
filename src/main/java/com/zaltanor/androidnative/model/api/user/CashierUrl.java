package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

public class CashierUrl {
    @abz
    @acb(a = "Url")
    private String url;

    /**
     * Returns null when no URL was assigned.
     */
    public String getUrl() {
        return url;
    }
}
