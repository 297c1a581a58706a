/*
 * Version data from version_info: the latest version string, a URL for it, and the minimum
 * version. All three are strings, so any ordering between them must be worked out by the caller.
 */
package com.zaltanor.androidnative.model.cdn.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @Expose
    @SerializedName("latest_ver")
    private String latestVer;

    @Expose
    @SerializedName("latest_ver_url")
    private String latestVerUrl;

    @Expose
    @SerializedName("minimum_ver")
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
