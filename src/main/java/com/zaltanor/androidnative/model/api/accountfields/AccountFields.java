package com.zaltanor.androidnative.model.api.accountfields;

import com.zaltanor.androidnative.model.api.KeyValue;

import java.util.List;

import unnamed.abz;
import unnamed.acb;

/**
 * Field definitions for account creation and login, plus dropdown choices and signup restrictions.
 */
public class AccountFields {

    @abz
    @acb(a = "CreateFields")
    private List<FieldDetail> createFields;

    @acb(a = "DropdownData")
    private DropdownData dropdownData;

    @abz
    @acb(a = "LoginFields")
    private List<FieldDetail> loginFields;

    @abz
    @acb(a = "PlayerRestrictions")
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
     * Choice lists for the country dropdown and the per-country state dropdowns. Any list left
     * unfilled stays null.
     */
    public static class DropdownData {

        @abz
        @acb(a = "Country")
        private List<KeyValue> country;

        @abz
        @acb(a = "State_AU")
        private List<KeyValue> stateAU;

        @abz
        @acb(a = "State_CA")
        private List<KeyValue> stateCA;

        @abz
        @acb(a = "State_US")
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
     * Boxed types let a missing value stay null, which is distinct from false or zero.
     */
    public static class PlayerRestrictions {

        @abz
        @acb(a = "appliesToSignup")
        private Boolean appliesToSignup;

        @abz
        @acb(a = "minAge")
        private Integer minAge;

        /**
         * May return null, so callers must handle null separately from false.
         */
        public Boolean getAppliesToSignup() {
            return appliesToSignup;
        }

        public Integer getMinAge() {
            return minAge;
        }
    }
}
