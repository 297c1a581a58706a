/*
 * Opens the cashier from the logged-in lobby or menu and checks what it posts to its WebView. A
 * shadow WebView records the URL and body passed to postUrl instead of loading them, and posted
 * waits on the main looper until a URL arrives. postData builds the expected form body for a
 * session id and page. Two tests change the mock login and session-validity replies, to check a
 * field the server omits and a session that has expired.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** The cashier: deposit and payout pages, opened with the cashier data posted. */
@Config(shadows = CashierTest.PostingWebView.class)
public class CashierTest extends MenuJobsTestCase {

    /** A WebView that keeps what it was asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Stays null until the cashier posts; posted polls it, and the expired-session test
         * asserts it never gets set.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded with the default charset, which round-trips here because every expected body
            // is URL-encoded ASCII.
            postedData = new String(postData);
        }
    }

    /** The WebView of the cashier, once the cashier has posted to it. */
    private static PostingWebView posted(CashierActivity cashier) throws Exception {
        final PostingWebView webView = Shadow.extract(webView(cashier));
        // waitFor idles the main looper between checks, so replies handed over from background
        // threads can reach the WebView.
        waitFor(() -> webView.postedUrl != null);
        return webView;
    }

    private static String postData(int sessionId, String page) {
        // The Action value is URL-encoded, so slashes and colons appear as %2F and %3A; for
        // example, postData(5001, "cashier") ends its Action with %2Fcashier and carries
        // SessionID=5001.
        return "Sportsbook=0&Action=https%3A%2F%2Fcashier.operator.example%2F" + page + "&HashedPassword=c2VjcmV0"
                + "&RTG_PID=mock-player&RTGLogin=mock-player&SessionID=" + sessionId + "&CasinoID=7&Lang=en"
                + "&IsActionURLValid=true&SkinId=1&RedirectURL=%2Flobby%2Freturn";
    }

    @Test
    public void depositOpensTheCashierWithTheDepositDataPosted() throws Exception {
        loggedInLobby().findViewById(R.id.bottom_bar).findViewById(R.id.cashierButton).performClick();
        CashierActivity cashier = next();
        assertEquals("https://cashier.operator.example/cashier", posted(cashier).postedUrl);
        // A second call to posted returns at once, because the URL is already set.
        assertEquals(postData(5001, "cashier"), posted(cashier).postedData);
    }

    @Test
    public void aFieldTheServerLeavesOutIsPostedEmpty() throws Exception {
        // Removes the whole entry from the mock login reply; the expected body still carries the
        // key, with an empty value.
        changeReply("invoke_login", "\"IsActionURLValid\": true,", "");
        loggedInLobby().findViewById(R.id.bottom_bar).findViewById(R.id.cashierButton).performClick();
        assertEquals(postData(5001, "cashier").replace("IsActionURLValid=true", "IsActionURLValid="),
                posted(next()).postedData);
    }

    @Test
    public void payoutOpensTheCashierWithThePayoutDataPosted() throws Exception {
        click(loggedInMenu(), R.string.menu_withdraw);
        CashierActivity cashier = next();
        assertEquals("https://cashier.operator.example/payout", posted(cashier).postedUrl);
        assertEquals(postData(5002, "payout"), posted(cashier).postedData);
    }

    @Test
    public void anExpiredSessionClosesTheCashier() throws Exception {
        MenuScreenActivity menu = loggedInMenu();
        // The validity reply changes only after the menu is up, so the change applies to requests
        // made from the withdraw click onwards.
        changeReply("invoke_session_validity", "\"IsSessionValid\": true", "\"IsSessionValid\": false");
        click(menu, R.string.menu_withdraw);
        CashierActivity cashier = next();
        // The server's answer ends the session, and the page is not loaded.
        waitFor(() -> ServiceLocator.getAccountSession().getState() == AccountSession.SessionState.SESSION_EXPIRED);
        // The shadow is read directly, because posted would wait out its timeout for a URL that is
        // never set.
        assertNull(((PostingWebView) Shadow.extract(webView(cashier))).postedUrl);
        AlertDialog rejection = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(rejection.isShowing());

        rejection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the work posted by the dialog's button time to run on the main looper before the
        // finishing state is checked.
        run(100);
        assertTrue(cashier.isFinishing());
        // Confirming the dialog moves the session on from SESSION_EXPIRED to NOT_LOGGED_IN.
        assertEquals(AccountSession.SessionState.NOT_LOGGED_IN, ServiceLocator.getAccountSession().getState());
    }
}
