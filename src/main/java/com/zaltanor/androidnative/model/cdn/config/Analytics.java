/*
 * Wraps the analytics JSON object, whose only mapped key is crashlytics; if that key is absent the
 * getter returns null.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Analytics {
    @Expose
    @SerializedName("crashlytics")
    private AnalyticsConfig crashlytics;

    public AnalyticsConfig getCrashlyticsConfig() {
        return crashlytics;
    }
}
