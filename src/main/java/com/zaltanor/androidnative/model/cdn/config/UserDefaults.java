/*
 * Carries the minimum_age user default as an int read by Gson; an absent key reads as 0.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDefaults {
    @Expose
    @SerializedName("minimum_age")
    private int minimumAge;

    public int getMinimumAge() {
        return minimumAge;
    }
}
