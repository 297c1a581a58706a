/*
 * Checks forgot password and reset password. One path goes from the lobby through the login
 * screen; the other builds each screen directly with Robolectric. Helpers type into each field,
 * press submit and wait while loading. Input errors are read from the fields' setError text, and
 * the recorded request names and bodies show whether a request was sent and with what arguments.
 * Every check that fails leaves the request unsent.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.user.forgotpass.ForgotPasswordActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password from the login screen, then the reset with the security code the user received. */
public class PasswordTest extends AccountTestCase {

    /**
     * This returns null when the field shows no error.
     */
    private static String fieldError(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Play on the logged-out lobby leads to the login screen, and that screen's forgot button
     * starts the forgot-password screen.
     */
    private ForgotPasswordActivity openForgotPassword() throws Exception {
        startLobby().findViewById(R.id.button_lobby_play).performClick();
        LoginActivity login = open();
        login.findViewById(R.id.login_forgot_password_button).performClick();
        return startNext();
    }

    private static void request(ForgotPasswordActivity forgot, String username, String email) throws Exception {
        type(forgot, R.id.forgot_password_username, username);
        type(forgot, R.id.forgot_password_email, email);
        forgot.findViewById(R.id.forgot_password_submit).performClick();
        runWhileLoading();
    }

    private static void change(ResetPasswordActivity reset, String code, String password, String confirm)
            throws Exception {
        type(reset, R.id.reset_security_code, code);
        type(reset, R.id.reset_password, password);
        type(reset, R.id.reset_confirm_password, confirm);
        reset.findViewById(R.id.reset_change_password).performClick();
        runWhileLoading();
    }

    @Test
    public void forgotPasswordThenResetWithTheSecurityCode() throws Exception {
        ForgotPasswordActivity forgot = openForgotPassword();
        // "player1@" fails the e-mail check, so invoke_submit is never sent.
        request(forgot, "player1", "player1@");
        assertEquals("Please enter a valid e-mail address", fieldError(forgot, R.id.forgot_password_email));
        assertFalse(sent.contains("invoke_submit"));
        request(forgot, "player1", "player1@example.com");
        assertTrue(bodies.get("invoke_submit").contains("\"arguments\":[\"player1\",\"player1@example.com\"]"));

        // After the request succeeds, the reset screen is started.
        ResetPasswordActivity reset = startNext();
        change(reset, "12345", "newpass1", "newpass2");
        assertEquals("The passwords do not match", fieldError(reset, R.id.reset_confirm_password));
        assertFalse(sent.contains("invoke_session_submit"));
        change(reset, "12345", "newpass1", "newpass1");
        assertNull(fieldError(reset, R.id.reset_confirm_password));
        // The user name the code was sent for is the request's token.
        assertTrue(bodies.get("invoke_session_submit").contains("\"arguments\":[\"player1\",\"newpass1\",\"12345\"]"));
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        // After the server accepts the change, a toast confirms it and the login screen starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // The other button asks for a new code for the same user.
        reset.findViewById(R.id.reset_submit_change).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runWhileLoading();
        // The new-code request sends the same user name together with 2.
        assertTrue(bodies.get("invoke_fetch").contains("\"arguments\":[\"player1\",2]"));
    }

    @Test
    public void theChecksReportOneFailureAtATimeAndAServerErrorKeepsTheScreen() throws Exception {
        // The reset request is answered with HasErrors true and a Message, to show how a server
        // error keeps the screen.
        answer("invoke_session_submit", "[{\"HasErrors\":true,\"ErrorCode\":9,\"Message\":\"The code is wrong\"}]");
        startLobby();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Both fields are empty but only the user name is flagged, because the checks stop at the
        // first failure.
        request(forgot, "", "");
        assertEquals("Please enter your username", fieldError(forgot, R.id.forgot_password_username));
        assertNull(fieldError(forgot, R.id.forgot_password_email));
        request(forgot, "pl", "");
        assertEquals("Please enter your e-mail address", fieldError(forgot, R.id.forgot_password_email));
        // Once the e-mail is valid, the length rule catches "pl": 2 characters, fewer than the
        // required 3.
        request(forgot, "pl", "p@example.com");
        assertEquals("The username must have at least 3 characters", fieldError(forgot, R.id.forgot_password_username));

        // extra_username gives the reset screen its user name without going through the forgot
        // flow.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("extra_username", "player1")).setup().get();
        change(reset, "", "", "");
        assertEquals("Please enter the security code", fieldError(reset, R.id.reset_security_code));
        // The code "12" is too short, with 2 characters where at least 3 are needed. "short" is
        // also too short as a password, with 5 characters where at least 6 are needed.
        change(reset, "12", "newpass1", "newpass1");
        assertEquals("The security code must have at least 3 characters", fieldError(reset, R.id.reset_security_code));
        change(reset, "123", "short", "short");
        assertEquals("The password must have at least 6 characters", fieldError(reset, R.id.reset_password));
        assertFalse(sent.contains("invoke_session_submit"));

        // With valid input the request is sent. The server's message appears in a dialog, and no
        // screen is started.
        change(reset, "123", "newpass1", "newpass1");
        assertTrue(dialogTexts().contains("The code is wrong"));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
