/*
 * Two tests start the app at the splash screen against the mock server. One checks that the lobby
 * it opens lists the categories and their games; the other makes every request fail, checks the
 * retry dialog, then restores the mock replies and retries through to the lobby.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: the splash waits for its loads, then the lobby lists the mock data's categories. */
public class LaunchTest extends AppTestCase {

    @Test
    @Config(qualifiers = "h2400dp")
    public void splashOpensTheLobbyWithTheCategories() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash's loads must finish within these 3000 ms before it starts the lobby that
        // startNext builds.
        run(3000);
        LobbyActivity lobby = startNext();
        run(1000);

        List<String> shown = texts(lobby.findViewById(R.id.category_list_container));
        for (String category : Arrays.asList("Featured", "Slots", "Table Games", "Video Poker", "Progressives")) {
            assertTrue(category + " in " + shown, shown.contains(category));
        }
        // Game names show inside the rows, so the list holds tiles as well as headers.
        assertTrue(shown.toString(), shown.contains("Blackjack") && shown.contains("Mega Jackpot"));
    }

    @Test
    public void anErrorReplyShowsTheRetryDialog() throws Exception {
        // answerWith returns the dispatcher it replaces, kept here so the retry can be served by
        // the normal mock files.
        final Dispatcher mockFiles = answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails with 500, which the splash reports with the generic
                // error_unknown message.
                return new MockResponse().setResponseCode(500);
            }
        });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(3000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unknown),
                shadowOf(dialog).getMessage().toString());

        // The replies are restored before the click, so the retry succeeds and the splash moves on
        // to the lobby.
        answerWith(mockFiles);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(2000);
        assertEquals(LobbyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
