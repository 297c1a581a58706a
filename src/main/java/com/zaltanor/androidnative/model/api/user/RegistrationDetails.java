package com.zaltanor.androidnative.model.api.user;

import unnamed.abz;
import unnamed.acb;

/**
 * Setters store values as given, with no checks, so nulls and empty strings pass straight through.
 */
public class RegistrationDetails {
    @abz
    @acb(a = "Address1")
    private String address1;

    @abz
    @acb(a = "Address2")
    private String address2;

    @abz
    @acb(a = "City")
    private String city;

    @abz
    @acb(a = "DayPhone")
    private String dayPhone;

    @abz
    @acb(a = "EMail")
    private String email;

    @abz
    @acb(a = "EvePhone")
    private String evePhone;

    @abz
    @acb(a = "FirstName")
    private String firstName;

    @abz
    @acb(a = "LastName")
    private String lastName;

    @abz
    @acb(a = "StateID")
    private String stateId;

    @abz
    @acb(a = "CountryID")
    private String countryId;

    @abz
    @acb(a = "ZipCode")
    private String zipCode;

    @abz
    @acb(a = "AcceptPromotions")
    private boolean acceptPromotions;

    @abz
    @acb(a = "CellPhone")
    private String cellPhone;

    @abz
    @acb(a = "SmsMessages")
    private boolean smsMessages;

    @abz
    @acb(a = "Gender")
    private String gender;

    /**
     * These fields are transient, so Java serialization skips them, and unlike the fields above
     * they carry no annotation. Their values are read only through the getters below.
     */
    private transient String birthDate;

    private transient String username;
    private transient String password;
    private transient int affiliateId;

    public void setAddress1(String address1) { this.address1 = address1; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public void setCity(String city) { this.city = city; }
    public void setDayPhone(String dayPhone) { this.dayPhone = dayPhone; }
    public void setEmail(String email) { this.email = email; }
    public void setEvePhone(String evePhone) { this.evePhone = evePhone; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public void setStateId(String stateId) { this.stateId = stateId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public void setAcceptPromotions(boolean acceptPromotions) { this.acceptPromotions = acceptPromotions; }
    public void setSmsMessages(boolean smsMessages) { this.smsMessages = smsMessages; }
    public void setGender(String gender) { this.gender = gender; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }

    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }
    /**
     * affiliateId is a primitive int, so it reads 0 when never set.
     */
    public void setAffiliateId(int affiliateId) { this.affiliateId = affiliateId; }

    public String getBirthDate() { return birthDate; }

    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public int getAffiliateId() { return affiliateId; }
}
