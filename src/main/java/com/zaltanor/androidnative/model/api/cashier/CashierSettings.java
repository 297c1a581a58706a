package com.zaltanor.androidnative.model.api.cashier;

import unnamed.abz;
import unnamed.acb;

/**
 * Cashier endpoint settings. Sportsbook, Action and SkinID feed CashierData.getPostData.
 */
public class CashierSettings {

    @abz
    @acb(a = "Action")
    private String action;

    @abz
    @acb(a = "Id")
    private Integer id;

    @abz
    @acb(a = "Method")
    private String method;

    @abz
    @acb(a = "Name")
    private String name;

    @abz
    @acb(a = "SkinID")
    private String skinID;

    @abz
    @acb(a = "Sportsbook")
    private String sportsbook;

    @abz
    @acb(a = "Url")
    private String url;

    public String getAction() {
        return action;
    }

    public Integer getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getSkinID() {
        return skinID;
    }

    public String getSportsbook() {
        return sportsbook;
    }

    public String getUrl() {
        return url;
    }
}
