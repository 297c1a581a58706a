/*
 * Checks how the app reacts when its session goes bad, using canned server replies set with
 * answer. When the cashier is told the session is invalid, it shows a dialog whose confirmation
 * logs out, finishes the cashier and sends a logout. An empty balances reply seen when the lobby
 * resumes moves the session to SESSION_EXPIRED until its dialog is confirmed. Both tests end with
 * the logged-out lobby showing its play button.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** Session checks: an expired session is found and the player is back in the logged-out lobby. */
public class SessionTest extends AccountTestCase {

    /**
     * Opens the cashier from the balance text and waits until the loading dialog either closes or
     * shows some other text, such as the expiry alert.
     */
    private CashierActivity openCashier(LobbyActivity home) throws Exception {
        home.findViewById(R.id.text_balance).performClick();
        CashierActivity cashier = open();
        // The cashier checks the session first, behind its loading dialog.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                || !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Opening the cashier…"));
        return cashier;
    }

    @Test
    public void anExpiredSessionFoundByTheCashierLeadsToTheLoggedOutLobby() throws Exception {
        // The validity check is answered as invalid before the lobby starts, so the cashier's
        // first check gets this reply.
        answer("invoke_session_validity", "[{\"IsSessionValid\":false}]");
        LobbyActivity home = startLobby(true);
        CashierActivity cashier = openCashier(home);
        assertTrue(dialogTexts().contains("Your session has expired. Please log in again."));
        // Confirming the alert starts the logout, and the state is polled until it reaches
        // NOT_LOGGED_IN.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> ServiceLocator.getAccountSession().getState() == AccountSession.SessionState.NOT_LOGGED_IN);
        assertTrue(cashier.isFinishing());
        assertTrue(sent.contains("invoke_logout"));

        // Restarting the lobby must show it in its logged-out form, with the play button.
        lobby.restart().resume();
        assertTrue(home.findViewById(R.id.button_lobby_play).isShown());
    }

    @Test
    public void aValidSessionOpensTheCashierAndALostConnectionExpiresTheSession() throws Exception {
        LobbyActivity home = startLobby(true);
        CashierActivity cashier = openCashier(home);
        // The page loads, with no rejection.
        assertFalse(dialogTexts().contains("Your session has expired. Please log in again."));
        assertFalse(cashier.isFinishing());
        assertTrue(ServiceLocator.getAccountSession().isLoggedIn());

        // The lobby's server no longer knows the connection: the session has expired.
        cashier.finish();
        // Once invoke_balances is answered with an empty reply, resuming the lobby must lead the
        // session to SESSION_EXPIRED.
        answer("invoke_balances", "");
        lobby.restart().resume();
        runUntil(() -> ServiceLocator.getAccountSession().getState() == AccountSession.SessionState.SESSION_EXPIRED);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(expired.getWindow().getDecorView()).contains("Your session has expired."));
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, 100 ms let the state settle to NOT_LOGGED_IN.
        run(100);
        assertEquals(AccountSession.SessionState.NOT_LOGGED_IN, ServiceLocator.getAccountSession().getState());
        assertTrue(home.findViewById(R.id.button_lobby_play).isShown());
    }
}
