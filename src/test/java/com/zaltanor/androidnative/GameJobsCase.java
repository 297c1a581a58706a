package com.zaltanor.androidnative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CategoryHeaderView;
import unnamed.GameTile;
import unnamed.LabeledItemAdapter;
import unnamed.ServiceLocator;

/**
 * The app started from its splash up to the lobby, and the lobby's own way to log in, shared by the
 * tests of the games' jobs.
 */
public abstract class GameJobsCase extends AppTestCase {

    protected ActivityController<LobbyActivity> lobby;

    /** Starts the app from its launcher and opens the lobby it reaches, logged out. */
    protected LobbyActivity openLobby() throws Exception {
        return openLobby(false);
    }

    /** Starts the app and opens its lobby, logged in through the app's session first if asked. */
    protected LobbyActivity openLobby(boolean loggedIn) throws Exception {
        Intent next = startApp();
        if (loggedIn) {
            logInThroughTheSession();
        }
        return showLobby(next);
    }

    /** Starts the app from its launcher, which loads the app's data; returns the lobby's intent. */
    protected static Intent startApp() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(3000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return nextIntent();
    }

    /** Opens the lobby and waits for its game tiles. */
    protected LobbyActivity showLobby(Intent intent) throws Exception {
        lobby = Robolectric.buildActivity(LobbyActivity.class, intent).setup();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<GameTile> tiles = views(screen(lobby.get()), GameTile.class);
                return !tiles.isEmpty() && ((TextView) tiles.get(0).findViewById(R.id.gameName)).length() > 0;
            }
        });
        run(300);
        return lobby.get();
    }

    /** Logs in as the login screen does, through the app's session (the mock login succeeds). */
    protected static void logInThroughTheSession() throws Exception {
        ServiceLocator.getAccountSession().login("player", "secret1", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceLocator.getAccountSession().isLoggedIn();
            }
        });
    }

    /** Logs in as the lobby's "Log in and play" does: the login screen, then a new lobby. */
    protected LobbyActivity logIn() throws Exception {
        lobby.get().findViewById(R.id.button_lobby_play).performClick();
        leaveLobby();
        final LoginActivity login = startNext();
        ((EditText) login.findViewById(R.id.login_username)).setText("player");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return showLobby(nextIntent());
    }

    /** The lobby goes to the background, as when another screen opens over it. */
    protected void leaveLobby() {
        lobby.pause().stop();
    }

    /** The screen over the lobby has closed: the lobby comes back. */
    protected LobbyActivity backToLobby() throws Exception {
        lobby.restart().resume();
        run(500);
        return lobby.get();
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the app until the condition holds, the main looper's clock going on. */
    protected static void runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            run(100);
        }
        assertTrue(condition.call());
    }

    /** The views of a type in a view and its children. */
    protected static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first text view showing the text, or null. */
    protected static TextView shown(View view, String text) {
        for (TextView textView : views(view, TextView.class)) {
            if (text.equals(textView.getText().toString())) {
                return textView;
            }
        }
        return null;
    }

    /** The first tile of the named game in the view. */
    protected static GameTile tile(View view, String name) {
        for (GameTile tile : views(view, GameTile.class)) {
            if (shown(tile, name) != null) {
                return tile;
            }
        }
        throw new AssertionError("no tile of " + name);
    }

    /** The lobby row of the named category: its header and its games. */
    protected static CategoryHeaderView row(View view, String category) {
        for (CategoryHeaderView row : views(view, CategoryHeaderView.class)) {
            if (category.equals(((TextView) row.findViewById(R.id.category)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row of " + category);
    }

    /** The games a lobby row lists, in its order, shown or not yet scrolled to. */
    protected static List<String> games(CategoryHeaderView row) {
        LabeledItemAdapter adapter = (LabeledItemAdapter) ((RecyclerView) row.findViewById(R.id.games_recycler)).getAdapter();
        List<String> games = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            games.add(adapter.getItem(i));
        }
        return games;
    }

    /** The titles of the pop-up menu shown last. */
    protected static List<String> menu() {
        ListAdapter items = popupList().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getItem(i).toString());
        }
        return titles;
    }

    /** Picks an item of the pop-up menu shown last. */
    protected static void pick(String title) {
        popupList().performItemClick(null, menu().indexOf(title), 0);
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return views(popup.getContentView(), ListView.class).get(0);
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
