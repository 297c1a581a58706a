package com.zaltanor.androidnative.model.api;

import unnamed.abz;
import unnamed.acb;

/**
 * Key/value pair, used here for dropdown choices such as countries and states.
 */
public class KeyValue {

    @abz
    @acb(a = "Key")
    private String key;

    @abz
    @acb(a = "Value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
