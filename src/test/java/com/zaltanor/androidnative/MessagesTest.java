/*
 * Checks the player's messages in the profile, a single opened message, and the entry and exit
 * promo messages. Each next screen is built by hand with Robolectric.buildActivity from the intent
 * the previous screen started. The previous screen is paused and stopped, and later restarted, to
 * follow Android's order. The bodies map holds the JSON sent for each request name, and answer
 * replaces a canned reply before the request that needs it.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.user.messages.message.MessageActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;
import com.zaltanor.androidnative.mvp.user.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** The player's messages: the list in the profile with its unread count, one message opened, the promo messages. */
public class MessagesTest extends AccountTestCase {

    /**
     * This is true only when a typeface is set and its style is exactly BOLD. A null typeface is
     * false, and so is BOLD_ITALIC.
     */
    private static boolean bold(TextView row) {
        return row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws Exception {
        LobbyActivity home = startLobby(true);
        home.findViewById(R.id.profileButton).performClick();
        // lobby is the shared controller for the started lobby. It is paused and stopped because
        // the profile now takes the foreground.
        lobby.pause().stop();
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        runWhileLoading();
        run(500);
        TextView badge = profile.get().findViewById(R.id.messages_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts the unread messages: one of the two in the list, the first row, which
        // is shown in bold.
        assertEquals("1", badge.getText().toString());
        ListView list = profile.get().findViewById(R.id.messageListView);
        assertEquals("[Your welcome bonus, Weekly news]", texts(list).toString());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("Your welcome bonus", first.getText().toString());
        assertTrue(bold(first));

        // Clicking the first row starts the message screen and sends invoke_message with argument
        // 1.
        list.performItemClick(first, 0, 0);
        profile.pause().stop();
        MessageActivity message = startNext();
        runUntil(() -> html(message) != null);
        assertEquals("Your welcome bonus", message.getSupportActionBar().getTitle().toString());
        assertEquals("<p>Your welcome bonus is waiting in the cashier.</p>", html(message));
        assertTrue(bodies.get("invoke_message").contains("\"arguments\":[1]"));

        message.finish();
        // Restarting and resuming the profile refreshes it, after which the badge is hidden and
        // the first row is no longer bold.
        profile.restart().resume();
        run(500);
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(bold((TextView) list.getChildAt(0)));

        // A message the server no longer has: its screen says so.
        answer("invoke_message", "[{\"PlayerMessages\": []}]");
        // The second row opens a message that the just-answered empty list no longer holds.
        list.performItemClick(list.getChildAt(1), 1, 1);
        profile.pause().stop();
        startNext();
        run(500);
        assertTrue(dialogTexts().contains("Something went wrong. Please try again."));
    }

    @Test
    public void anEmptyMessageListSaysThereAreNoMessages() throws Exception {
        // Both PlayerMessages elements are empty, so the profile shows the empty view instead of
        // rows.
        answer("invoke_messages", "[{\"PlayerMessages\": []}, {\"PlayerMessages\": []}]");
        LobbyActivity home = startLobby(true);
        home.findViewById(R.id.profileButton).performClick();
        lobby.pause().stop();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        runWhileLoading();
        run(500);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.emptyView).getVisibility());
        assertEquals("You have no messages", text(profile, R.id.emptyView));
    }

    @Test
    public void theEntryPromoFollowsTheLoginAndTheExitPromoTheLogout() throws Exception {
        LobbyActivity home = startLobby(true);
        // After the login, the entry promo is the next screen to start.
        PromoMessageActivity entry = startNext();
        run(500);
        assertEquals("<p>Welcome back to the lobby.</p>", html(entry));
        entry.findViewById(R.id.promo_message_close).performClick();
        assertTrue(entry.isFinishing());

        // The exit promo shows the messages the login brought.
        runUntil(() -> ServiceLocator.getMessageRepository().getCachedMessages() != null);
        // The game tiles have menu buttons too: the bottom bar's is the one.
        home.findViewById(R.id.bottom_bar).findViewById(R.id.menuButton).performClick();
        MenuScreenActivity menu = open();
        run(500);
        ListView items = menu.findViewById(R.id.listView_menu_items);
        // The last item of the logged-in menu is Log out, so this click starts the exit promo.
        items.performItemClick(null, items.getCount() - 1, 0);
        PromoMessageActivity exit = startNext();
        run(500);
        assertEquals("<p>Join tonight's slots tournament.</p>", html(exit));
        // The test waits for the logout to finish before ending.
        runUntil(() -> ServiceLocator.getAccountSession().getState() == AccountSession.SessionState.NOT_LOGGED_IN);
    }

    @Test
    public void aPromoWithoutMessageClosesAtOnce() throws Exception {
        startLobby();
        // Built with no intent extras, the promo has no message and finishes as soon as it is set
        // up.
        PromoMessageActivity entry = Robolectric.buildActivity(PromoMessageActivity.class).setup().get();
        assertTrue(entry.isFinishing());
    }
}
