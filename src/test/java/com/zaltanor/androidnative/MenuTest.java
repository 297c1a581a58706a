/*
 * Checks the menu screen: its item lists before and after login, the screen or link each item
 * starts, the notices for pages that can't open, coupon redemption through a dialog, and logout.
 * Canned replies are edited with changeReply before the app starts. The coupon tests swap the
 * reply handler with answerWith and put the earlier handler back at the end. The redeem helper
 * drives the coupon dialog from its empty form to the answer that replaces the loading dialog.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.menu.settings.SettingsActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** The menu: its items, where they lead, the coupon and the logout. */
public class MenuTest extends MenuJobsTestCase {

    /**
     * These are the menu's texts in order. Logging in adds Redeem coupon and Withdraw, and Log in
     * becomes Log out, which takes the six items to eight.
     */
    private static final List<String> LOGGED_OUT =
            Arrays.asList("Settings", "About us", "Help", "Terms and conditions", "Contact us", "Log in");
    private static final List<String> LOGGED_IN = Arrays.asList("Settings", "About us", "Redeem coupon", "Help",
            "Terms and conditions", "Contact us", "Withdraw", "Log out");

    @Test
    public void theMenuListsItsItemsLoggedOutAndLoggedIn() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        assertEquals(LOGGED_OUT, items(menu));

        assertEquals(LOGGED_IN, items(openMenu(logIn(menu))));
    }

    @Test
    public void eachItemOpensItsTarget() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_settings);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        // The pages open in the app's web page screen: MenuPagesTest follows them.
        int[] pages = {R.string.menu_about_us, R.string.menu_help, R.string.menu_terms_and_conditions,
                R.string.menu_contact_us};
        // Each click starts a new screen, so after the loop started() holds the contact page's
        // intent, whose URL is checked next.
        for (int page : pages) {
            click(menu, page);
            assertEquals(WebPageActivity.class.getName(), started().getComponent().getClassName());
            assertEquals(menu.getString(page), started().getStringExtra("EXTRA_TITLE"));
        }
        assertEquals("https://pages.operator.example/contact?brand=ExampleVendor&lang=en_US",
                started().getStringExtra("EXTRA_URL"));
        // The configuration has no login page: the app's own login screen opens.
        click(menu, R.string.menu_login);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void partnerPagesMarkedExternalOpenInTheBrowser() throws Exception {
        // The edit inserts a login entry ahead of help and moves help to a partner URL. Both
        // entries are marked external.
        changeReply("config", "\"help\": {\n   \"url\": \"https://pages.operator.example/help\",\n   \"external\": false",
                "\"login\": {\"url\": \"https://partner.example/login\", \"external\": true},\n"
                        + "  \"help\": {\n   \"url\": \"https://partner.example/help\",\n   \"external\": true");
        MenuScreenActivity menu = openMenu(startApp());

        // No app on the device opens links: the menu says so.
        click(menu, R.string.menu_help);
        // With no activity on the device able to take the link, nothing is started and a notice
        // appears in the menu's content.
        assertNull(started());
        assertTrue(texts(menu.findViewById(android.R.id.content)).contains("No app can open this link"));

        // Registering an activity with a VIEW filter for the https scheme gives the link something
        // to resolve to.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("https");
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, links);
        click(menu, R.string.menu_help);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        // Help keeps its brand and lang parameters. The inserted login entry has no
        // url_params_map, so its URL opens unchanged.
        assertEquals("https://partner.example/help?brand=ExampleVendor&lang=en_US", started().getDataString());
        click(menu, R.string.menu_login);
        assertEquals("https://partner.example/login", started().getDataString());
    }

    @Test
    public void helpAndCashierShowANoticeWhenUnavailable() throws Exception {
        // Blanking the help URL and the login reply's payout URL leaves both the help and withdraw
        // targets empty.
        changeReply("config", "\"url\": \"https://pages.operator.example/help\"", "\"url\": \"\"");
        changeReply("invoke_login", "\"Url\": \"https://cashier.operator.example/payout\"", "\"Url\": \"\"");
        MenuScreenActivity menu = loggedInMenu();

        click(menu, R.string.menu_help);
        assertTrue(texts(menu.findViewById(android.R.id.content)).contains("Help is not available right now"));
        run(2500);
        click(menu, R.string.menu_withdraw);
        assertTrue(texts(menu.findViewById(android.R.id.content)).contains("The cashier is not available right now"));
        // Neither click starts a screen; each shows only its notice.
        assertNull(started());
    }

    /** Types the code into the coupon form and sends it; returns the dialog that answers. */
    private static Dialog redeem(MenuScreenActivity menu, String code) throws Exception {
        click(menu, R.string.menu_redeem_coupon);
        final Dialog form = ShadowDialog.getLatestDialog();
        // The form is the support library's AlertDialog, and its positive button sends the code.
        Button send = ((android.support.v7.app.AlertDialog) form).getButton(DialogInterface.BUTTON_POSITIVE);
        // Send stays disabled while the code field is empty and becomes enabled once text is
        // typed.
        assertFalse(send.isEnabled());
        ((EditText) form.findViewById(R.id.password_edit)).setText(code);
        assertTrue(send.isEnabled());
        send.performClick();
        // The loading dialog shows first; the answer replaces it.
        waitFor(() -> ShadowDialog.getLatestDialog() != form && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The dialog found once the wait ends must be showing. That dialog is the answer this
        // helper returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aValidCouponIsRedeemed() throws Exception {
        Dialog result = redeem(loggedInMenu(), "WELCOME10");
        assertEquals(Arrays.asList("Thank you", "Your coupon was redeemed."), texts(result.getWindow().getDecorView()));
    }

    @Test
    public void anInvalidCouponShowsTheServersMessageInTheForm() throws Exception {
        MenuScreenActivity menu = loggedInMenu();
        // answerWith returns the handler it replaces. That handler is kept so the last line of the
        // test can restore it.
        final Dispatcher mockFiles = answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The reply's CouponInfo has IsValid false and a Message. The answer dialog shows
                // "Error" with that message.
                return new MockResponse().setBody("[{\"CouponInfo\": {\"CouponCode\": \"OLD1\", \"IsValid\": false, "
                        + "\"Message\": \"This coupon has expired.\"}}]");
            }
        });
        Dialog result = redeem(menu, "OLD1");
        List<String> shown = texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Error", "This coupon has expired.")));
        // The form is shown again for another code.
        assertTrue(result.findViewById(R.id.password_edit).isShown());

        // A request that fails shows the error in the form too.
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // An HTTP 500 reply gives the app's generic unknown-error text.
                return new MockResponse().setResponseCode(500);
            }
        });
        result = redeem(menu, "OLD1");
        assertTrue(texts(result.getWindow().getDecorView()).contains(menu.getString(R.string.error_unknown)));

        // So does a reply without the coupon's answer.
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // An element with no CouponInfo in it also gives the generic unknown-error text.
                return new MockResponse().setBody("[{}]");
            }
        });
        result = redeem(menu, "OLD1");
        assertTrue(texts(result.getWindow().getDecorView()).contains(menu.getString(R.string.error_unknown)));
        answerWith(mockFiles);
    }

    @Test
    public void logOutFromTheMenu() throws Exception {
        MenuScreenActivity menu = loggedInMenu();
        click(menu, R.string.menu_logout);
        // The exit message opens, the menu closes and the session ends.
        assertEquals(PromoMessageActivity.class.getName(), started().getComponent().getClassName());
        // The exit message is started with messageType 1.
        assertEquals(1, started().getIntExtra("messageType", -1));
        assertTrue(menu.isFinishing());
        // The started promo screen is brought up, and then the test waits until the session state
        // becomes NOT_LOGGED_IN.
        next();
        waitFor(() -> ServiceLocator.getAccountSession().getState() == AccountSession.SessionState.NOT_LOGGED_IN);

        // Back in the lobby, the menu is the logged-out one.
        back();
        // The first back leaves the promo screen. The second returns to the lobby, which opens a
        // fresh menu.
        LobbyActivity lobby = (LobbyActivity) back();
        MenuScreenActivity loggedOut = openMenu(lobby);
        assertEquals(LOGGED_OUT, items(loggedOut));

        // The next player, whose payout data fails to load, gets no cashier with the last player's.
        changeReply("invoke_login", "\"CashierSessionID\": 5002,", "\"Error\": \"Unavailable\", \"CashierSessionID\": 5002,");
        click(openMenu(logIn(loggedOut)), R.string.menu_withdraw);
        // The withdraw item starts no screen, so the earlier player's cashier is not reused.
        assertNull(started());
    }
}
