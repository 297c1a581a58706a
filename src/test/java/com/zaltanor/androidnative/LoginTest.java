/*
 * Tests log in from the lobby's play button against the mock server, with some replies replaced
 * through answer before the login runs. They cover the required username, the username kept for
 * the next login, the balance taken from the login when the balance request fails, the server's
 * error message, the code request on error code 15, and a configuration that forbids saving the
 * username. openLogin and submit hold the shared steps: reaching the login screen, then filling
 * both fields, submitting and running until loading ends.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** Login from the lobby: the fields' rules, the saved username, a failed login, the code request. */
public class LoginTest extends AccountTestCase {

    private LoginActivity openLogin() throws Exception {
        // Logged out, the lobby's play button leads to the login screen, which open returns.
        startLobby().findViewById(R.id.button_lobby_play).performClick();
        return open();
    }

    private static void submit(LoginActivity login, String username, String password) throws Exception {
        type(login, R.id.login_username, username);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_submit).performClick();
        // The login request is asynchronous, so submit runs until loading ends before the test
        // checks the outcome.
        runWhileLoading();
    }

    @Test
    public void loginOpensTheLobbyLoggedInWithTheBalance() throws Exception {
        LoginActivity login = openLogin();
        // With an empty username the field shows its error and no session starts; the valid login
        // that follows uses the same screen.
        submit(login, "", "secret1");
        assertEquals("Username is required", error(login, R.id.login_username_layout));
        assertFalse(ServiceLocator.getAccountSession().isLoggedIn());

        submit(login, "player1", "secret1");
        assertTrue(login.isFinishing());
        LobbyActivity home = startNext();
        run(1000);
        assertEquals("$250.75", text(home, R.id.text_balance));

        // The configuration lets the username be saved: the next login offers it.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("player1", text(again, R.id.login_username));
    }

    @Test
    public void theLobbyShowsTheLoginsBalanceWhenItsBalanceRequestFails() throws Exception {
        // The balances reply carries only an Error, so the shown $250.75 must come from the
        // login's own reply.
        answer("invoke_balances", "[{\"Error\":\"Not available\"}]");
        submit(openLogin(), "player1", "secret1");
        LobbyActivity home = startNext();
        run(1000);
        assertEquals("$250.75", text(home, R.id.text_balance));
    }

    @Test
    public void aFailedLoginShowsTheServersMessageAndCode15RequestsACode() throws Exception {
        // The login reply is a four-item array whose first item carries the error; code 3 shows
        // the message and leaves the screen open.
        answer("invoke_login", "[{\"HasErrors\":true,\"ErrorCode\":3,\"Message\":\"Wrong password\"},{},{},{}]");
        LoginActivity login = openLogin();
        submit(login, "player1", "secret9");
        assertTrue(dialogTexts().contains("Wrong password"));
        assertEquals(AccountSession.SessionState.FAILURE, ServiceLocator.getAccountSession().getState());
        assertFalse(login.isFinishing());
        // sent records the replies requested so far; a plain failed login must not request a code.
        assertFalse(sent.contains("invoke_fetch"));

        // Error code 15: the account is locked and a code is requested for the same username.
        answer("invoke_login", "[{\"HasErrors\":true,\"ErrorCode\":15,\"Message\":\"Account locked\"},{},{},{}]");
        submit(login, "player1", "secret9");
        assertTrue(sent.contains("invoke_fetch"));
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("player1", reset.getStringExtra("extra_username"));
    }

    @Test
    public void theUsernameIsNotSavedWhenTheConfigurationForbidsIt() throws Exception {
        // The test reads the config asset from a path relative to the working directory and flips
        // only save_username, leaving every other setting as served.
        answer("config", new String(Files.readAllBytes(Paths.get("src/main/assets/mock_config.json")), "UTF-8")
                .replace("\"save_username\": true", "\"save_username\": false"));
        LoginActivity login = openLogin();
        submit(login, "player1", "secret1");
        assertTrue(login.isFinishing());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing was saved, so the field is empty and no error is shown for it.
        assertEquals("", text(again, R.id.login_username));
        assertNull(error(again, R.id.login_username_layout));
    }
}
