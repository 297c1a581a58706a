/*
 * Holds the text for the about, contact and terms pages as plain strings mapped from JSON; any
 * absent key leaves its getter returning null.
 */
package com.zaltanor.androidnative.model.cdn.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NativePagesTexts {
    @Expose
    @SerializedName("about_us")
    private String aboutUs;

    @Expose
    @SerializedName("contact_us")
    private String contactUs;

    @Expose
    @SerializedName("terms_conditions")
    private String termsConditions;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    /**
     * The getter name spells out And while the JSON key is terms_conditions.
     */
    public String getTermsAndConditions() {
        return termsConditions;
    }
}
