/*
 * Pairs an id with a name for an analytics tool as read from JSON by Gson; both strings stay null
 * when their keys are absent.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsTools {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
