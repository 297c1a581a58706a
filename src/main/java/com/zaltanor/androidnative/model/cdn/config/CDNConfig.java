/*
 * General app settings from the config key: defaults for the SMS and promotions consent flags, a
 * default affiliate id, switches for saving the username and for balance clicks, and two request
 * timeouts. All fields are primitives, so missing keys become false or 0 rather than null.
 */
package com.zaltanor.androidnative.model.cdn.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CDNConfig {
    @Expose
    @SerializedName("default_accept_sms")
    private boolean defaultAcceptSms;

    @Expose
    @SerializedName("default_accept_promotions")
    private boolean defaultAcceptPromotions;

    @Expose
    @SerializedName("default_affiliate_id")
    private int defaultAffiliateId;

    @Expose
    @SerializedName("save_username")
    private boolean saveUsername;

    @Expose
    @SerializedName("balance_click_enabled")
    private boolean balanceClickEnabled;

    @Expose
    @SerializedName("request_connect_timeout")
    private int requestConnectTimeout;

    @Expose
    @SerializedName("request_socket_timeout")
    private int requestSocketTimeout;

    /**
     * Returns the default_accept_promotions value, not a user's actual choice; the getter name
     * drops the default prefix, as acceptSms does.
     */
    public boolean acceptPromotions() {
        return defaultAcceptPromotions;
    }

    public boolean acceptSms() {
        return defaultAcceptSms;
    }

    public int getDefaultAffiliateId() {
        return defaultAffiliateId;
    }

    public int getRequestConnectTimeout() {
        return requestConnectTimeout;
    }

    public int getRequestSocketTimeout() {
        return requestSocketTimeout;
    }

    public boolean isBalanceClickEnabled() {
        return balanceClickEnabled;
    }

    public boolean isSaveUsernameEnabled() {
        return saveUsername;
    }
}
