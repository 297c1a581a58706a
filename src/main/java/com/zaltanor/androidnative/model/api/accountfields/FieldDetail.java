package com.zaltanor.androidnative.model.api.accountfields;

import unnamed.abz;
import unnamed.acb;

/**
 * Validation rules for one input field. Every getter may return null except getUseRegExp.
 */
public class FieldDetail {

    @abz
    @acb(a = "AllowQuotes")
    private Boolean allowQuotes;

    @abz
    @acb(a = "AllowSpaces")
    private Boolean allowSpaces;

    @abz
    @acb(a = "Display")
    private String display;

    @abz
    @acb(a = "Field")
    private String field;

    @abz
    @acb(a = "MaxLength")
    private Integer maxLength;

    @abz
    @acb(a = "MinLength")
    private Integer minLength;

    @abz
    @acb(a = "NumbersOnly")
    private Boolean numbersOnly;

    @abz
    @acb(a = "RegExp")
    private String regExp;

    @abz
    @acb(a = "RegExp1")
    private String regExp1;

    @abz
    @acb(a = "RegExp2")
    private String regExp2;

    @abz
    @acb(a = "Required")
    private Boolean required;

    /**
     * Kept as a string; read it through getUseRegExp to get a boolean.
     */
    @abz
    @acb(a = "UseRegExp")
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

    /**
     * Only "Y", in any case, gives true. A null or any other value gives false.
     */
    public Boolean getUseRegExp() {
        return useRegExp != null && useRegExp.equalsIgnoreCase("Y");
    }
}
