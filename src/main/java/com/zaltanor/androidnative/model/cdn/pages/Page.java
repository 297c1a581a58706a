/*
 * Describes one page by its url, an external flag and an optional set of URL parameters read from
 * url_params_map.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Page {
    @Expose
    @SerializedName("external")
    private Boolean external;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("url_params_map")
    private PageUrlParams urlParamsMap;

    public String getUrl() {
        return url;
    }

    public PageUrlParams getUrlParams() {
        return urlParamsMap;
    }

    /**
     * Returns a boxed Boolean that is null when the external key is absent, so unboxing it
     * directly throws NullPointerException.
     */
    public Boolean isExternal() {
        return external;
    }
}
