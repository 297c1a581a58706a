package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

public class SessionValidity {
    @abz
    @acb(a = "IsSessionValid")
    private Boolean isSessionValid;

    /**
     * Null means the value was not supplied; check for null explicitly instead of unboxing it.
     */
    public Boolean isSessionValid() {
        return isSessionValid;
    }
}
