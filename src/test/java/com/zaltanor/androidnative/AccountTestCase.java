package com.zaltanor.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** Starts the app to its lobby, for the tests of the account screens opened from it. */
public abstract class AccountTestCase extends AppTestCase {

    /** The lobby the splash opened. */
    protected ActivityController<LobbyActivity> lobby;

    /** The mock paths of the requests the app sent, in order. */
    protected final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    /** The body of the last request sent under each mock path. */
    protected final Map<String, String> bodies = new ConcurrentHashMap<>();

    /** Replies that answer the requests of their mock paths in place of the mock files. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private Dispatcher mockFiles;

    protected LobbyActivity startLobby() throws Exception {
        return startLobby(false);
    }

    /**
     * Runs the splash until it opens the lobby, and starts the lobby, with the mock player logged in
     * first if asked (as when the lobby opens after the login screen).
     */
    protected LobbyActivity startLobby(boolean loggedIn) throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        if (loggedIn) {
            logIn();
        }
        lobby = Robolectric.buildActivity(LobbyActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        run(500);
        return lobby.get();
    }

    /** Logs the mock player in through the app's session, as the login screen does. */
    private static void logIn() throws Exception {
        final AccountSession session = ServiceLocator.getAccountSession();
        session.login("player1", "secret1", null);
        waitFor(() -> session.isLoggedIn());
    }

    /** Runs the app, its clock and its requests, until the condition holds. */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            run(100);
        }
    }

    /** Runs the app until no progress dialog shows: the requests it waits for are answered. */
    protected static void runWhileLoading() throws Exception {
        runUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Starts the screen the lobby started last; the lobby stops under it, as on a device. */
    protected <T extends Activity> T open() throws Exception {
        lobby.pause().stop();
        return startNext();
    }

    @Before
    public void recordRequests() throws Exception {
        mockFiles = answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getHeader("Mock-Path");
                sent.add(path);
                bodies.put(path, request.getBody().clone().readUtf8());
                if (!answers.containsKey(path)) {
                    return mockFiles.dispatch(request);
                }
                return answers.get(path).isEmpty() ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(answers.get(path));
            }
        });
    }

    /** Answers the requests of the mock path with the body from now on; an empty body answers 404. */
    protected void answer(String mockPath, String body) {
        answers.put(mockPath, body);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The texts of the dialogs the app has shown. */
    protected static List<String> dialogTexts() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return shown;
    }

    /** The HTML the screen's web view shows, null before it shows any or while the screen shows no web view. */
    protected static String html(Activity screen) {
        WebView view = webView(screen.getWindow().getDecorView());
        ShadowWebView.LoadData shown = view == null ? null : shadowOf(view).getLastLoadData();
        return shown == null ? null : shown.data;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String error(Activity screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
