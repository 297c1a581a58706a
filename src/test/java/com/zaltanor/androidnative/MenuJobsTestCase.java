package com.zaltanor.androidnative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.MenuEntry;

/**
 * The menu's jobs run from the app's start. The screens are kept on a back stack: a new screen
 * stops the one it covers, and closing it brings that one back, as Android does.
 */
public abstract class MenuJobsTestCase extends AppTestCase {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** The screen the app started last, started over the current one, which stops. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        run(500);
        return (T) screens.peek().get();
    }

    /** Closes the current screen and returns to the one below it. */
    protected Activity back() throws Exception {
        screens.pop().pause().stop().destroy();
        screens.peek().restart().resume();
        run(500);
        return screens.peek().get();
    }

    /** The intent of the screen the app started last, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the app and reaches the lobby. */
    protected LobbyActivity startApp() throws Exception {
        screens.push(Robolectric.buildActivity(SplashActivity.class).setup());
        run(3000);
        waitFor(() -> started() != null);
        return next();
    }

    /** Opens the menu from the screen's tab bar. */
    protected MenuScreenActivity openMenu(Activity screen) throws Exception {
        screen.findViewById(R.id.bottom_bar).findViewById(R.id.menuButton).performClick();
        return next();
    }

    /** Starts the app, logs in from the menu and returns to the lobby, past its entry message. */
    protected LobbyActivity loggedInLobby() throws Exception {
        return logIn(openMenu(startApp()));
    }

    /** Logs in from the menu: the new lobby opens with its entry message, which is closed. */
    protected LobbyActivity logIn(MenuScreenActivity menu) throws Exception {
        click(menu, R.string.menu_login);
        Activity login = next();
        ((EditText) login.findViewById(R.id.login_username)).setText("player1");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(() -> started() != null);
        LobbyActivity lobby = next();
        next();
        back();
        return lobby;
    }

    protected MenuScreenActivity loggedInMenu() throws Exception {
        return openMenu(loggedInLobby());
    }

    /** The titles of the menu's items. */
    protected static List<String> items(MenuScreenActivity menu) {
        ListView list = (ListView) menu.findViewById(R.id.listView_menu_items);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(menu.getString(((MenuEntry) list.getAdapter().getItem(i)).getTitleRes()));
        }
        return titles;
    }

    /** Clicks the menu's item with the given title. */
    protected static void click(MenuScreenActivity menu, int title) throws Exception {
        int position = items(menu).indexOf(menu.getString(title));
        assertTrue(menu.getString(title), position >= 0);
        ((ListView) menu.findViewById(R.id.listView_menu_items)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WebView of a web page screen. */
    protected static WebView webView(Activity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
