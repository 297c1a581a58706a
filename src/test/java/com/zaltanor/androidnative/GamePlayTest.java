/*
 * Robolectric tests open the game screen, either from the lobby or built straight from its intent,
 * and check the URL its WebView loads, how its WebViewClient treats links and load errors, and
 * what happens to the session. Several tests first alter the mock server's configuration or token
 * reply with changeReply, so the altered reply is in place before the screen asks for it. The
 * private play helper leaves the lobby, builds the game activity for one game id and runs 500 ms
 * before the test inspects the page.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CachedGameStore;
import unnamed.ServiceLocator;

/** A game played in its page, at the URL built from game_config and the session. */
@Config(qualifiers = "h2400dp")
public class GamePlayTest extends GameJobsCase {

    /**
     * Prefix of every expected page URL and of every link handed to the WebViewClient; the
     * assertions compare whole strings, so any other host in the served data fails them.
     */
    private static final String GAME_HOST = "https://lobby.gamesite.example:2072";

    @Test
    public void aTileOpensItsGamePageForRealAndTheGameIsRecordedAsPlayed() throws Exception {
        // The true argument gives a logged-in lobby, as the expected URL's login=player and
        // forReal=true show; the logged-out test calls openLobby() and gets an empty login.
        openLobby(true);
        // Fruit Party's resources are cached, as the prefetch records them.
        final CachedGameStore cachedGames = ServiceLocator.getDaoProvider().getCachedGameStore();
        // Creates the record that the second wait reads, so the test can see opening the game set
        // its accessed flag.
        cachedGames.addGame("game-4");
        // Fruit Party is game-4, which the URL carries as gameId=104 and machId=4, just as game-1
        // becomes 101 and 1 in the logged-out test.
        tile(row(lobby.get().findViewById(R.id.container), "Slots"), "Fruit Party").performClick();
        leaveLobby();
        GameActivity game = startNext();
        final WebView page = views(screen(game), WebView.class).get(0);
        // The page loads its URL asynchronously, so the test waits for any URL before comparing
        // the exact one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        // Logged in, login holds the player's name and token the reply's mock-game-token;
        // numOfHands is 0 and returnurl is the path the client watches for.
        assertEquals(GAME_HOST + "/games/play?skinId=1&login=player&forReal=true&token=mock-game-token"
                + "&gameId=104&machId=4&numOfHands=0&returnurl=/lobby/return", shadowOf(page).getLastLoadedUrl());
        // The accessed flag is set after the page opens, not by the click, so it is polled rather
        // than read once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cachedGames.findByUid("game-4").getAccessed();
            }
        });

        // The game sends the player back through the return URL: the game page closes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GAME_HOST + "/lobby/return?reason=exit");
        assertTrue(game.isFinishing());
    }

    @Test
    public void loggedOutTheGameIsPlayedForFunAndOtherLinksKeepItOpen() throws Exception {
        openLobby();
        GameActivity game = play("game-1");
        WebView page = views(screen(game), WebView.class).get(0);
        // Logged out, login and token are empty and forReal is false, yet the game still loads.
        assertEquals(GAME_HOST + "/games/play?skinId=1&login=&forReal=false&token="
                + "&gameId=101&machId=1&numOfHands=0&returnurl=/lobby/return", shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // False lets the WebView load any other link itself, so the game stays open.
        assertFalse(client.shouldOverrideUrlLoading(page, GAME_HOST + "/games/help"));
        assertFalse(game.isFinishing());
        // An image of the page that fails to load shows no error.
        client.onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(GAME_HOST + "/games/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGamePageWithoutTheConfigurationLeavesLinksToThePage() throws Exception {
        // Android brings the game page back in a new process; the configuration fails to load.
        changeReply("config", response -> new MockResponse().setResponseCode(500));
        // Built from the application context with no lobby before it, as after a process restart.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                GameActivity.createIntent(RuntimeEnvironment.getApplication(), "game-1")).setup().get();
        WebView page = views(screen(game), WebView.class).get(0);
        // Even with no configuration loaded, a link to another game page is still left to the
        // WebView.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, GAME_HOST + "/games/help"));
    }

    @Test
    public void withoutFunPlayALoggedOutPlayerIsSentToLogIn() throws Exception {
        // With fun_play off, a logged-out player has no free mode to fall back on.
        changeReply("config", "\"fun_play\": true", "\"fun_play\": false");
        openLobby();
        GameActivity game = play("game-1");
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aGameWithoutATokenIsUnavailableAndEndsTheSession() throws Exception {
        // The token reply carries an empty Token, which the screen must treat as unavailable.
        changeReply("invoke_token", response -> new MockResponse().setBody("[{\"Token\": \"\"}]"));
        openLobby(true);
        play("game-1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // ProgressDialog extends AlertDialog, so without the second check a loading
                // spinner would end the wait before the error dialog appears.
                return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog);
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(lobby.get().getString(R.string.error_page_message), shadowOf(dialog).getMessage().toString());
        assertFalse(ServiceLocator.getAccountSession().isLoggedIn());
    }

    private GameActivity play(String game) throws Exception {
        leaveLobby();
        GameActivity page = Robolectric.buildActivity(GameActivity.class,
                GameActivity.createIntent(lobby.get(), game)).setup().get();
        // Callers assert on the loaded URL at once, so the page gets 500 ms to load it here.
        run(500);
        return page;
    }
}
