/*
 * Opens the profile screen from a logged-in lobby and checks the account summary, the tab labels
 * and the details list. The second test logs out and logs in again against an edited copy of the
 * bundled login reply, whose account details come back with an error. It then reopens the profile
 * and checks that placeholders and an error dialog appear while the balance is still shown.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.user.profile.ProfileActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** The profile from the lobby's bottom bar: the account summary and the profile's tabs. */
public class ProfileTest extends AccountTestCase {

    /** The account details the profile tab lists. */
    private static View details(ProfileActivity profile) {
        // The details are every text under the parent of the full-name text, so adding a view
        // beside the name changes the expected list.
        return (View) profile.findViewById(R.id.profileFullNameText).getParent();
    }

    @Test
    public void theProfileShowsTheAccountAndItsTabs() throws Exception {
        startLobby(true).findViewById(R.id.profileButton).performClick();
        ProfileActivity profile = open();
        runWhileLoading();
        assertEquals("Mock Player", text(profile, R.id.profile_name));
        assertEquals("$250.75", text(profile, R.id.profile_balance));
        assertEquals("[Profile, Messages, 1]", texts(profile.findViewById(R.id.profile_tabs)).toString());
        assertEquals("[Mock Player, player@example.com, Male, 1 Main Street, Suite 2, Springfield, 12345, United States, "
                + "5551234, 5555678]", texts(details(profile)).toString());

        ViewPager pages = profile.findViewById(R.id.profile_pager);
        ((TabLayout) profile.findViewById(R.id.profile_tabs)).getTabAt(1).select();
        // Selecting the second tab must move the pager to page index 1, so the tab bar and the
        // pager stay linked.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void withoutTheAccountDetailsTheProfileShowsPlaceholders() throws Exception {
        // A player logged in and out before; the next one's details fail to load.
        LobbyActivity home = startLobby(true);
        // The lobby is paused and stopped before the logout and restarted only after the new
        // login, so it is off screen while the session changes.
        lobby.pause().stop();
        AccountSession session = ServiceLocator.getAccountSession();
        session.logout();
        runUntil(() -> session.getState() == AccountSession.SessionState.NOT_LOGGED_IN);
        // Inserts an Error entry just before AccountInfo in the app's bundled login reply and
        // keeps the rest of it unchanged, so the login itself still succeeds.
        answer("invoke_login", new String(Files.readAllBytes(Paths.get("src/main/assets/mock_invoke_login.json")), "UTF-8")
                .replace("\"AccountInfo\": {", "\"Error\": \"Not available\", \"AccountInfo\": {"));
        session.login("player1", "secret1", null);
        runUntil(() -> session.isLoggedIn());
        lobby.restart().resume();
        home.findViewById(R.id.profileButton).performClick();
        ProfileActivity profile = open();
        run(1000);
        // Only the first two detail texts are compared, because the placeholders replace the
        // account details while the balance still comes from the login.
        assertEquals("[???, ???]", texts(details(profile)).subList(0, 2).toString());
        assertEquals("$250.75", text(profile, R.id.profile_balance));
        assertTrue(dialogTexts().contains("Your account details are not available"));
    }
}
