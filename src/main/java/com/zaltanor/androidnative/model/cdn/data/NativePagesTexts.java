package com.zaltanor.androidnative.model.cdn.data;

import unnamed.abz;
import unnamed.acb;

/**
 * Three text fields, each returning null when unset. The terms getter name differs from its field
 * name.
 */
public class NativePagesTexts {
    @abz
    @acb(a = "about_us")
    private String aboutUs;

    @abz
    @acb(a = "contact_us")
    private String contactUs;

    @abz
    @acb(a = "terms_conditions")
    private String termsConditions;

    public String getAboutUs() {
        return aboutUs;
    }

    public String getContactUs() {
        return contactUs;
    }

    public String getTermsAndConditions() {
        return termsConditions;
    }
}
