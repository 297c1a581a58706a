package com.zaltanor.androidnative.model.api.cashier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cashier session details, turned into a form-encoded POST body by getPostData.
 */
public class CashierData {

    // the encoding used for post data
    private static final transient String ENCODING = "utf-8";

    @Expose
    @SerializedName("CashierSessionID")
    private Integer cashierSessionID;

    @Expose
    @SerializedName("CashierSettings")
    private CashierSettings cashierSettings;

    @Expose
    @SerializedName("CasinoID")
    private Integer casinoID;

    @Expose
    @SerializedName("HashedPassword")
    private String hashedPassword;

    /**
     * Exposed through isActionURLValid, which returns the boxed value and so may return null.
     */
    @Expose
    @SerializedName("IsActionURLValid")
    private Boolean isActionURLValid;

    @Expose
    @SerializedName("LanguageCode")
    private String languageCode;

    @Expose
    @SerializedName("RTGLogin")
    private String rtgLogin;

    @Expose
    @SerializedName("RTGPID")
    private String rtgPID;

    /**
     * A utility method to do the data encoding consistently.
     * Ensure that the encoding in constant ENCODING is a valid encoding.
     *
     * @param data the data to encode; a field the server left out (null) is sent empty
     * @return the encoded string
     */
    private static String urlEncode(Object data) {
        String value = data == null ? "" : data.toString();
        // If the encoding were unsupported, the raw text is returned unencoded instead of failing.
        try {
            value = URLEncoder.encode(value, ENCODING);

        } catch (UnsupportedEncodingException unused) {
            // do nothing
        }
        return value;
    }

    public Integer getCashierSessionID() {
        return cashierSessionID;
    }

    public CashierSettings getCashierSettings() {
        return cashierSettings;
    }

    public Integer getCasinoID() {
        return casinoID;
    }

    public String getHashedPassword() {
        return hashedPassword;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Get the form data to POST to the cashier.
     *
     * @param url the redirect URL
     * @return the data to POST in byte form
     */
    public byte[] getPostData(String url) {
        // The settings supply the Sportsbook, Action and SkinId values.
        CashierSettings settings = getCashierSettings();

        // Each value is URL-encoded so characters such as & or = cannot split a pair. For example,
        // a RedirectURL of "a b&c" is sent as "a+b%26c".
        String data = "Sportsbook=" + urlEncode(settings.getSportsbook()) + "&" +
                "Action=" + urlEncode(settings.getAction()) + "&" +
                "HashedPassword=" + urlEncode(getHashedPassword()) + "&" +
                "RTG_PID=" + urlEncode(getRtgPID()) + "&" +
                "RTGLogin=" + urlEncode(getRtgLogin()) + "&" +
                "SessionID=" + urlEncode(getCashierSessionID()) + "&" +
                "CasinoID=" + urlEncode(getCasinoID()) + "&" +
                "Lang=" + urlEncode(getLanguageCode()) + "&" +
                "IsActionURLValid=" + urlEncode(isActionURLValid()) + "&" +
                "SkinId=" + urlEncode(settings.getSkinID()) + "&" +
                "RedirectURL=" + urlEncode(url);

        // encode using the specified ENCODING, but don't crash on errors
        byte[] postData;
        try {
            // Falls back to the platform default charset rather than failing.
            postData = data.getBytes(ENCODING);

        } catch (UnsupportedEncodingException ignored) {
            postData = data.getBytes();
        }

        return postData;
    }

    public String getRtgLogin() {
        return rtgLogin;
    }

    public String getRtgPID() {
        return rtgPID;
    }

    public Boolean isActionURLValid() {
        return isActionURLValid;
    }
}
