/*
 * Groups the pages under the external_pages key, one Page per screen: about us, chat, contact us,
 * forgot password, help, login, message center, register and terms and conditions. Each field is
 * filled only if its key is present, so any getter may return null, and a returned Page may itself
 * carry a null url or flag.
 */
package com.zaltanor.androidnative.model.cdn.pages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pages {
    @Expose
    @SerializedName("about_us")
    private Page aboutUs;

    @Expose
    @SerializedName("chat")
    private Page chat;

    @Expose
    @SerializedName("contact_us")
    private Page contactUs;

    @Expose
    @SerializedName("forgot_password")
    private Page forgotPassword;

    @Expose
    @SerializedName("help")
    private Page help;

    @Expose
    @SerializedName("login")
    private Page login;

    @Expose
    @SerializedName("message_center")
    private Page messageCenter;

    @Expose
    @SerializedName("register")
    private Page register;

    /**
     * The key here is terms_and_conditions, unlike terms_conditions in NativePagesTexts.
     */
    @Expose
    @SerializedName("terms_and_conditions")
    private Page termsAndConditions;

    public Page getAboutUsPage() {
        return aboutUs;
    }

    public Page getChatPage() {
        return chat;
    }

    public Page getContactUsPage() {
        return contactUs;
    }

    public Page getForgotPasswordPage() {
        return forgotPassword;
    }

    public Page getHelpPage() {
        return help;
    }

    public Page getLoginPage() {
        return login;
    }

    public Page getMessageCenterPage() {
        return messageCenter;
    }

    public Page getRegisterPage() {
        return register;
    }

    public Page getTermsAndConditionsPage() {
        return termsAndConditions;
    }
}
