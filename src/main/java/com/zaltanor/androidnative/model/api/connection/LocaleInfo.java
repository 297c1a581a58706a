/*
 * Carries the language culture name from the "LanguageCultureName" JSON field, null when the
 * response leaves it out.
 */
package com.zaltanor.androidnative.model.api.connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocaleInfo {

    @Expose
    @SerializedName("LanguageCultureName")
    private String languageCultureName;

    public String getLanguageCultureName() {
        return languageCultureName;
    }
}
