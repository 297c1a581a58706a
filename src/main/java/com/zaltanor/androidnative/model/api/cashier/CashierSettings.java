/*
 * Holds the cashier settings Gson reads from the cashier response. CashierData.getPostData uses
 * the Action, Sportsbook and SkinID values as form fields when it builds the cashier POST body.
 * The other fields are only carried here and returned as stored, null when absent.
 */
package com.zaltanor.androidnative.model.api.cashier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashierSettings {

    @Expose
    @SerializedName("Action")
    private String action;

    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("Method")
    private String method;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("SkinID")
    private String skinID;

    @Expose
    @SerializedName("Sportsbook")
    private String sportsbook;

    @Expose
    @SerializedName("Url")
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
