/*
 * Checks, under Robolectric, the menu items that open content pages. Each test opens the menu,
 * clicks an item and then reads what the web page screen was handed or loaded: the URL with its
 * query, the title, and the dialog a load error brings. Tests that need a different configuration
 * edit the canned "config" reply with changeReply before startApp, so the configuration the app
 * loads already carries the change. goOffline changes the shadow ConnectivityManager for the rest
 * of the test, so only the steps after it run without a network.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.menu.about.AboutActivity;
import com.zaltanor.androidnative.mvp.menu.contact.ContactActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.menu.terms.TermsActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The about, contact and terms pages opened from the menu. */
public class MenuPagesTest extends MenuJobsTestCase {

    /**
     * Clearing the active network info makes any later connectivity check report no network.
     */
    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void aboutContactAndTermsOpenTheirPagesInTheWebView() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        // items and pages are parallel arrays. Index i pairs a menu item with the path segment its
        // URL ends in, so i = 1 pairs menu_contact_us with "/contact".
        int[] items = {R.string.menu_about_us, R.string.menu_contact_us, R.string.menu_terms_and_conditions};
        String[] pages = {"about", "contact", "terms"};
        for (int i = 0; i < items.length; i++) {
            click(menu, items[i]);
            WebPageActivity page = next();
            // The expected URL is the base, then the page's segment, then brand and lang. For i =
            // 0 that is ".../about?brand=ExampleVendor&lang=en_US".
            assertEquals("https://pages.operator.example/" + pages[i] + "?brand=ExampleVendor&lang=en_US",
                    shadowOf(webView(page)).getLastLoadedUrl());
            assertEquals(menu.getString(items[i]), page.getSupportActionBar().getTitle());
            // Returning to the menu lets the next pass of the loop click from the same screen.
            back();
        }
    }

    @Test
    public void pageUrlsCarryTheSessionWhenLoggedIn() throws Exception {
        // Only the about entry's URL is matched, so only that entry gains a url_params_map. The
        // map sends user_id, currency and token under the query names user, currency and token.
        changeReply("config", "\"url\": \"https://pages.operator.example/about\",\n   \"external\": false,\n"
                + "   \"url_params_map\": {", "\"url\": \"https://pages.operator.example/about\",\n   \"external\": false,\n"
                + "   \"url_params_map\": {\"user_id\": \"user\", \"currency\": \"currency\", \"token\": \"token\",");
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_about_us);
        // Logged out: only the brand and the language.
        assertEquals("https://pages.operator.example/about?brand=ExampleVendor&lang=en_US",
                started().getStringExtra("EXTRA_URL"));

        // After the login, the same item adds the session's user, currency and token. The expected
        // string also fixes where each parameter sits in the query.
        click(openMenu(logIn(menu)), R.string.menu_about_us);
        assertEquals("https://pages.operator.example/about?user=mock-player&brand=ExampleVendor&currency=USD"
                + "&lang=en_US&token=YOUR_ANONYMOUS_TOKEN", started().getStringExtra("EXTRA_URL"));
    }

    @Test
    public void aPageThatLosesTheConnectionSaysSo() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_about_us);
        WebView webView = webView(next());
        goOffline();
        // The client's onReceivedError is called directly, as a failed host lookup for the page
        // just loaded. This happens after goOffline, so the app sees no network when the error
        // arrives.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.no_internet_connection), shadowOf(dialog).getMessage().toString());
        // Besides the dialog, the failed page's web view is hidden.
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void pageErrorsOnlineAndPagesOpenedOffline() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_terms_and_conditions);
        WebPageActivity page = next();
        WebView webView = webView(page);
        // A connection error while the device is online shows the error's details, and OK closes.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused",
                "https://pages.operator.example/terms");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Online, the message is the failing URL, a blank line, and then the error's description.
        assertEquals("https://pages.operator.example/terms\n\nrefused", shadowOf(dialog).getMessage().toString());
        // run(100) lets the work queued by the OK click go ahead before the page is checked for
        // finishing.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        run(100);
        assertTrue(page.isFinishing());
        back();

        // Opened offline, a page closes at once.
        goOffline();
        // Help is clicked here only after goOffline. The screen it starts is already finishing,
        // and the latest toast is the loading text.
        click(menu, R.string.menu_help);
        assertTrue(next().isFinishing());
        assertEquals(menu.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPageAboutContactAndTermsShowTheConfigurationsTexts() throws Exception {
        // Blanking the URL of all three page entries makes each item fall back to its own screen,
        // which shows the configuration's text.
        for (String page : new String[] {"about", "contact", "terms"}) {
            changeReply("config", "\"url\": \"https://pages.operator.example/" + page + "\"", "\"url\": \"\"");
        }
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_about_us);
        Activity about = next();
        assertTrue(about instanceof AboutActivity);
        assertEquals("About the mock lobby.", ((TextView) about.findViewById(R.id.about_description)).getText().toString());
        back();
        click(menu, R.string.menu_contact_us);
        Activity contact = next();
        assertTrue(contact instanceof ContactActivity);
        assertEquals("Write to support@example.com.",
                ((TextView) contact.findViewById(R.id.contact_description)).getText().toString());
        back();
        click(menu, R.string.menu_terms_and_conditions);
        Activity terms = next();
        assertTrue(terms instanceof TermsActivity);
        assertEquals("Terms and conditions of the mock lobby.",
                ((TextView) terms.findViewById(R.id.loginmsg)).getText().toString());
    }
}
