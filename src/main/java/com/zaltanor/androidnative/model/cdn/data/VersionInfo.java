package com.zaltanor.androidnative.model.cdn.data;

import unnamed.abz;
import unnamed.acb;

/**
 * Versions are held as strings, so callers must work out any ordering between latest and minimum.
 */
public class VersionInfo {
    @abz
    @acb(a = "latest_ver")
    private String latestVer;

    @abz
    @acb(a = "latest_ver_url")
    private String latestVerUrl;

    @abz
    @acb(a = "minimum_ver")
    private String minimumVer;

    public String getLatestVersion() {
        return latestVer;
    }

    public String getLatestVersionAPKUrl() {
        return latestVerUrl;
    }

    public String getMinimumVersion() {
        return minimumVer;
    }
}
