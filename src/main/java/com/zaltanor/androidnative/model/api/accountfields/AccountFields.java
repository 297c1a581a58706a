/*
 * Gson maps an account-fields response into this tree: separate FieldDetail lists for the create
 * and login forms, the dropdown choices, and the player restrictions. Every getter returns the
 * parsed object as stored, so a section the response omits comes back as null.
 */
package com.zaltanor.androidnative.model.api.accountfields;

import com.zaltanor.androidnative.model.api.KeyValue;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountFields {

    @Expose
    @SerializedName("CreateFields")
    private List<FieldDetail> createFields;

    @SerializedName("DropdownData")
    private DropdownData dropdownData;

    /**
     * The login form's fields, parsed the same way as createFields and kept in response order.
     */
    @Expose
    @SerializedName("LoginFields")
    private List<FieldDetail> loginFields;

    @Expose
    @SerializedName("PlayerRestrictions")
    private PlayerRestrictions playerRestrictions;

    public List<FieldDetail> getCreateFields() {
        return createFields;
    }

    public DropdownData getDropdownData() {
        return dropdownData;
    }

    public List<FieldDetail> getLoginFields() {
        return loginFields;
    }

    public PlayerRestrictions getPlayerRestrictions() {
        return playerRestrictions;
    }

    /**
     * Choice lists for the dropdowns, each entry a KeyValue pair; the state lists are split per
     * country as their JSON keys name them.
     */
    public static class DropdownData {

        @Expose
        @SerializedName("Country")
        private List<KeyValue> country;

        @Expose
        @SerializedName("State_AU")
        private List<KeyValue> stateAU;

        @Expose
        @SerializedName("State_CA")
        private List<KeyValue> stateCA;

        @Expose
        @SerializedName("State_US")
        private List<KeyValue> stateUS;

        public List<KeyValue> getCountry() {
            return country;
        }

        public List<KeyValue> getStateAU() {
            return stateAU;
        }

        public List<KeyValue> getStateCA() {
            return stateCA;
        }

        public List<KeyValue> getStateUS() {
            return stateUS;
        }
    }

    /**
     * Signup restriction settings; both fields are boxed, so they stay null when absent and
     * callers must null-check before unboxing.
     */
    public static class PlayerRestrictions {

        @Expose
        @SerializedName("appliesToSignup")
        private Boolean appliesToSignup;

        @Expose
        @SerializedName("minAge")
        private Integer minAge;

        public Boolean getAppliesToSignup() {
            return appliesToSignup;
        }

        public Integer getMinAge() {
            return minAge;
        }
    }
}
