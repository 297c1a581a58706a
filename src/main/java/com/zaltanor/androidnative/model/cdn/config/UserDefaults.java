package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * minimumAge is a primitive, so an unset value reads as 0.
 */
public class UserDefaults {
    @abz
    @acb(a = "minimum_age")
    private int minimumAge;

    public int getMinimumAge() {
        return minimumAge;
    }
}
