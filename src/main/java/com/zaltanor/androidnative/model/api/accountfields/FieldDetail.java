/*
 * Describes one form input as Gson reads it from the account-fields response: its field name,
 * display text, length limits, character rules, required flag and up to three regular expressions.
 * The object only carries these values. Every getter but getUseRegExp returns the raw boxed value,
 * so an absent setting is null rather than false or zero.
 */
package com.zaltanor.androidnative.model.api.accountfields;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FieldDetail {

    @Expose
    @SerializedName("AllowQuotes")
    private Boolean allowQuotes;

    @Expose
    @SerializedName("AllowSpaces")
    private Boolean allowSpaces;

    @Expose
    @SerializedName("Display")
    private String display;

    @Expose
    @SerializedName("Field")
    private String field;

    @Expose
    @SerializedName("MaxLength")
    private Integer maxLength;

    @Expose
    @SerializedName("MinLength")
    private Integer minLength;

    @Expose
    @SerializedName("NumbersOnly")
    private Boolean numbersOnly;

    @Expose
    @SerializedName("RegExp")
    private String regExp;

    @Expose
    @SerializedName("RegExp1")
    private String regExp1;

    @Expose
    @SerializedName("RegExp2")
    private String regExp2;

    @Expose
    @SerializedName("Required")
    private Boolean required;

    /**
     * Kept as the raw string the server sends; getUseRegExp turns it into a boolean.
     */
    @Expose
    @SerializedName("UseRegExp")
    private String useRegExp;

    public Boolean getAllowQuotes() {
        return allowQuotes;
    }

    public Boolean getAllowSpaces() {
        return allowSpaces;
    }

    public String getDisplay() {
        return display;
    }

    public String getField() {
        return field;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public Boolean getNumbersOnly() {
        return numbersOnly;
    }

    public String getRegExp() {
        return regExp;
    }

    public String getRegExp1() {
        return regExp1;
    }

    public String getRegExp2() {
        return regExp2;
    }

    public Boolean getRequired() {
        return required;
    }

    public Boolean getUseRegExp() {
        // True only for "Y" in either case, so "y" gives true while null, "N" or "Yes" give false.
        return useRegExp != null && useRegExp.equalsIgnoreCase("Y");
    }
}
