/*
 * Single enabled flag for an analytics tool; when the key is missing it stays false, so absent
 * means disabled.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsConfig {
    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
