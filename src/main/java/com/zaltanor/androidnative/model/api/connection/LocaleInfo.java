package com.zaltanor.androidnative.model.api.connection;

import unnamed.abz;
import unnamed.acb;

/**
 * Locale details; only the language culture name is kept.
 */
public class LocaleInfo {

    @abz
    @acb(a = "LanguageCultureName")
    private String languageCultureName;

    public String getLanguageCultureName() {
        return languageCultureName;
    }
}
