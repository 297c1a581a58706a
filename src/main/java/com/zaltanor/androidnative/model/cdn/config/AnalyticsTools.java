package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * An id and name pair; either getter may return null.
 */
public class AnalyticsTools {
    @abz
    @acb(a = "id")
    private String id;

    @abz
    @acb(a = "name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
