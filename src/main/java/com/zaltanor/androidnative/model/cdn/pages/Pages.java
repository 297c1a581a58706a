package com.zaltanor.androidnative.model.cdn.pages;

import unnamed.abz;
import unnamed.acb;

/**
 * Holds one Page per screen; each getter adds a Page suffix to its field name. This class never
 * assigns the fields, so any page may be null. Check before reading its url or params.
 */
public class Pages {
    @abz
    @acb(a = "about_us")
    private Page aboutUs;

    @abz
    @acb(a = "chat")
    private Page chat;

    @abz
    @acb(a = "contact_us")
    private Page contactUs;

    @abz
    @acb(a = "forgot_password")
    private Page forgotPassword;

    @abz
    @acb(a = "help")
    private Page help;

    @abz
    @acb(a = "login")
    private Page login;

    @abz
    @acb(a = "message_center")
    private Page messageCenter;

    @abz
    @acb(a = "register")
    private Page register;

    @abz
    @acb(a = "terms_and_conditions")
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
