package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.abz;
import unnamed.acb;

public class Page {
    /**
     * A boxed Boolean, so isExternal can return null as well as true or false; unboxing the result
     * directly would throw.
     */
    @abz
    @acb(a = "external")
    private Boolean external;

    @abz
    @acb(a = "url")
    private String url;

    @abz
    @acb(a = "url_params_map")
    private PageUrlParams urlParamsMap;

    public String getUrl() {
        return url;
    }

    public PageUrlParams getUrlParams() {
        return urlParamsMap;
    }

    public Boolean isExternal() {
        return external;
    }
}
