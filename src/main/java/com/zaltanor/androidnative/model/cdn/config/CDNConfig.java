package com.zaltanor.androidnative.model.cdn.config;

import unnamed.abz;
import unnamed.acb;

/**
 * Every field is a primitive, so anything left unset reads as 0 or false.
 */
public class CDNConfig {
    @abz
    @acb(a = "default_accept_sms")
    private boolean defaultAcceptSms;

    @abz
    @acb(a = "default_accept_promotions")
    private boolean defaultAcceptPromotions;

    @abz
    @acb(a = "default_affiliate_id")
    private int defaultAffiliateId;

    @abz
    @acb(a = "save_username")
    private boolean saveUsername;

    @abz
    @acb(a = "balance_click_enabled")
    private boolean balanceClickEnabled;

    /**
     * Timeouts are plain ints with no unit conversion here; a value of 0 is passed through
     * unchanged.
     */
    @abz
    @acb(a = "request_connect_timeout")
    private int requestConnectTimeout;

    @abz
    @acb(a = "request_socket_timeout")
    private int requestSocketTimeout;

    /**
     * Getter names drop the "default" prefix but still return the default values.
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
