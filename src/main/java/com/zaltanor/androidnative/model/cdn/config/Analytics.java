package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * Wraps the crashlytics settings; the getter returns null when unset.
 */
public class Analytics {
    @abz
    @acb(a = "crashlytics")
    private AnalyticsConfig crashlytics;

    public AnalyticsConfig getCrashlyticsConfig() {
        return crashlytics;
    }
}
