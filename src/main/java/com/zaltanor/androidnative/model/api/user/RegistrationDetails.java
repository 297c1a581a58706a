/*
 * Collects registration values through setters. Its annotated fields map to JSON keys such as
 * EMail, StateID and ZipCode. birthDate, username, password and affiliateId are transient, so Gson
 * leaves them out of its output by default, and they are the only fields with getters. The
 * remaining fields can be read back only through serialization. Unset String fields stay null, and
 * the two boolean flags stay false.
 */
package com.zaltanor.androidnative.model.api.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationDetails {
    @Expose
    @SerializedName("Address1")
    private String address1;

    @Expose
    @SerializedName("Address2")
    private String address2;

    @Expose
    @SerializedName("City")
    private String city;

    @Expose
    @SerializedName("DayPhone")
    private String dayPhone;

    @Expose
    @SerializedName("EMail")
    private String email;

    @Expose
    @SerializedName("EvePhone")
    private String evePhone;

    @Expose
    @SerializedName("FirstName")
    private String firstName;

    @Expose
    @SerializedName("LastName")
    private String lastName;

    @Expose
    @SerializedName("StateID")
    private String stateId;

    @Expose
    @SerializedName("CountryID")
    private String countryId;

    @Expose
    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Primitive, so it stays false unless setAcceptPromotions(true) runs; SmsMessages behaves the
     * same way.
     */
    @Expose
    @SerializedName("AcceptPromotions")
    private boolean acceptPromotions;

    @Expose
    @SerializedName("CellPhone")
    private String cellPhone;

    @Expose
    @SerializedName("SmsMessages")
    private boolean smsMessages;

    /**
     * Sent as a String here, whereas UserData reads Gender back as an Integer.
     */
    @Expose
    @SerializedName("Gender")
    private String gender;

    /**
     * Transient and not annotated, so Gson's default output omits it; it is reachable only through
     * getBirthDate().
     */
    private transient String birthDate;

    /**
     * Like birthDate, these are transient, so they stay out of Gson's default output and must be
     * read through their getters.
     */
    private transient String username;
    private transient String password;
    /**
     * Primitive int, so it stays 0 until setAffiliateId is called.
     */
    private transient int affiliateId;

    /**
     * Setters store each value as given, with no trimming, validation or null check.
     */
    public void setAddress1(String address1) { this.address1 = address1; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public void setCity(String city) { this.city = city; }
    public void setDayPhone(String dayPhone) { this.dayPhone = dayPhone; }
    public void setEmail(String email) { this.email = email; }
    public void setEvePhone(String evePhone) { this.evePhone = evePhone; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }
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
    public void setAffiliateId(int affiliateId) { this.affiliateId = affiliateId; }

    public String getBirthDate() { return birthDate; }

    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public int getAffiliateId() { return affiliateId; }
}
