/*
 * Maps an account-profile reply that wraps one AccountInfo object, whose fields are filled from
 * keys such as Addr1, Firstname and Dayphone. Callers reach the data through getAccountInfo() and
 * then the nested getters. Every field is a String except ExcludedFromCoupons and PlayerClassID,
 * so only those two fall back to false or 0 when their keys are missing.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerAccountInfo {
    /**
     * Static nested, so it can be created without an enclosing PlayerAccountInfo instance; the
     * field names differ from the JSON keys, and only SerializedName links them.
     */
    public static class AccountInfo {
        @Expose
        @SerializedName("AccountNumber")
        private String accountNumber;

        @Expose
        @SerializedName("Addr1")
        private String addressOne;

        @Expose
        @SerializedName("Addr2")
        private String addressTwo;

        @Expose
        @SerializedName("City")
        private String city;

        @Expose
        @SerializedName("CountryDescription")
        private String countryDescription;

        @Expose
        @SerializedName("CountryId")
        private String countryId;

        @Expose
        @SerializedName("Dayphone")
        private String dayPhone;

        @Expose
        @SerializedName("Email")
        private String email;

        @Expose
        @SerializedName("Evephone")
        private String evePhone;

        /**
         * Primitive boolean, so an omitted key reads as false, not null.
         */
        @Expose
        @SerializedName("ExcludedFromCoupons")
        private boolean excludedFromCoupons;

        @Expose
        @SerializedName("Zip")
        private String zip;

        @Expose
        @SerializedName("State")
        private String state;

        @Expose
        @SerializedName("PlayerClass")
        private String playerClass;

        /**
         * Primitive int, so an omitted key leaves 0 rather than null.
         */
        @Expose
        @SerializedName("PlayerClassID")
        private int playerClassID;

        @Expose
        @SerializedName("Lastname")
        private String lastName;

        @Expose
        @SerializedName("Firstname")
        private String firstName;

        /**
         * Kept as the raw string from the reply; no date parsing or format check happens here.
         */
        @Expose
        @SerializedName("DateOfBirth")
        private String dateOfBirth;

        /**
         * Each getter returns the stored field unchanged; any String may be null when the reply
         * omits its key, so display code should guard against it.
         */
        public String getAddressOne() {
            return addressOne;
        }

        public String getAddressTwo() {
            return addressTwo;
        }

        public String getCity() {
            return city;
        }

        public String getCountryDescription() {
            return countryDescription;
        }

        public String getDayPhone() {
            return dayPhone;
        }

        public String getEmail() {
            return email;
        }

        public String getEvePhone() {
            return evePhone;
        }

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getZip() {
            return zip;
        }

        public String getState() {
            return state;
        }
    }

    @Expose
    @SerializedName("AccountInfo")
    private AccountInfo accountInfo;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
