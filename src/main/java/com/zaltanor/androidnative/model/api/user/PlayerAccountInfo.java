package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

public class PlayerAccountInfo {
    /**
     * The boolean and int fields default to false and 0 when never assigned, so an absent value
     * cannot be told apart from those values.
     */
    public static class AccountInfo {
        @abz
        @acb(a = "AccountNumber")
        private String accountNumber;

        @abz
        @acb(a = "Addr1")
        private String addressOne;

        @abz
        @acb(a = "Addr2")
        private String addressTwo;

        @abz
        @acb(a = "City")
        private String city;

        @abz
        @acb(a = "CountryDescription")
        private String countryDescription;

        @abz
        @acb(a = "CountryId")
        private String countryId;

        @abz
        @acb(a = "Dayphone")
        private String dayPhone;

        @abz
        @acb(a = "Email")
        private String email;

        @abz
        @acb(a = "Evephone")
        private String evePhone;

        @abz
        @acb(a = "ExcludedFromCoupons")
        private boolean excludedFromCoupons;

        @abz
        @acb(a = "Zip")
        private String zip;

        @abz
        @acb(a = "State")
        private String state;

        @abz
        @acb(a = "PlayerClass")
        private String playerClass;

        @abz
        @acb(a = "PlayerClassID")
        private int playerClassID;

        @abz
        @acb(a = "Lastname")
        private String lastName;

        @abz
        @acb(a = "Firstname")
        private String firstName;

        @abz
        @acb(a = "DateOfBirth")
        private String dateOfBirth;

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

    @abz
    @acb(a = "AccountInfo")
    private AccountInfo accountInfo;

    /**
     * Can be null, and every getter on AccountInfo can also return null.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
