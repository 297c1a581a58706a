package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * The flag is a primitive, so an unset value reads as false, never null.
 */
public class AnalyticsConfig {
    @abz
    @acb(a = "enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
