/*
 * Walks from the lobby's promotions button through the category list, one category's promotions
 * and one promotion's page, then goes back. A row counts as visited when its title colour equals
 * the grayed_text colour. The test checks that opening a category marks only that row. It also
 * checks that the mark is still there when a new list screen is created.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.category.PromotionCategoryActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.info.PromotionInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The promotions: the categories, a category's promotions, a promotion's page. */
public class PromotionsTest extends MenuJobsTestCase {

    /**
     * The category list is taken as the first child of the content view, so a layout that wraps it
     * in another view would make this cast fail.
     */
    private static ListView categories(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Whether the category's row is marked visited: its title greyed. */
    private static boolean visited(Activity screen, int row) {
        TextView title = (TextView) categories(screen).getChildAt(row).findViewById(R.id.promotion_item_title);
        // Compares resolved colour values, so a visited row must use exactly grayed_text and any
        // other shade reads as not visited.
        return title.getCurrentTextColor() == screen.getResources().getColor(R.color.grayed_text);
    }

    @Test
    public void aCategorysPromotionOpensAndTheCategoryIsMarkedVisited() throws Exception {
        LobbyActivity lobby = loggedInLobby();
        lobby.findViewById(R.id.button_promotions).performClick();
        final Activity list = next();
        // The list may be attached after the screen starts, so the test waits for the content view
        // to have a child before reading it.
        waitFor(() -> categories(list) != null);
        // Two texts come from each category row, in row order, so four strings cover the two
        // categories.
        assertEquals(Arrays.asList("New players", "2026-12-01", "This week", "2026-12-05"), texts(categories(list)));
        assertEquals(Arrays.asList(false, false), Arrays.asList(visited(list, 0), visited(list, 1)));

        // Fires the list's item listener for position 0, the first category, without needing a row
        // view.
        categories(list).performItemClick(null, 0, 0);
        PromotionCategoryActivity category = next();
        assertEquals("New players", category.getSupportActionBar().getTitle());
        assertEquals("New players only.",
                ((TextView) category.findViewById(R.id.textView_promotion_header)).getText().toString());
        ListView promotions = (ListView) category.findViewById(R.id.list_promotions);
        assertEquals(Arrays.asList("Welcome bonus", "Double your first deposit", "Slots weekend", "Free spins all weekend"),
                texts(promotions));

        // Clicks the second promotion row, which opens that promotion's page.
        promotions.getChildAt(1).performClick();
        PromotionInfoActivity info = next();
        assertEquals("Slots weekend", ((TextView) info.findViewById(R.id.textView_promotion_name)).getText().toString());
        assertEquals("20 free spins on Lucky Sevens.",
                ((TextView) info.findViewById(R.id.textView_promotion_text)).getText().toString());
        // Copy coupon puts the promotion's code on the clipboard and closes its spinner.
        info.findViewById(R.id.btn_copy_coupon).performClick();
        // The spinner dialog must already be dismissed once the copy has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SPINS20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Coupon copied", ShadowToast.getTextOfLatestToast());

        // Two steps back pass the promotion page and the category and return to the first list
        // screen, whose rows are checked again.
        back();
        back();
        assertEquals(Arrays.asList(true, false), Arrays.asList(visited(list, 0), visited(list, 1)));
        // The mark stays when the list is opened again.
        back().findViewById(R.id.button_promotions).performClick();
        // This is a new list activity, so the visited mark it shows must come from outside the
        // first list's views.
        Activity again = next();
        assertEquals(Arrays.asList(true, false), Arrays.asList(visited(again, 0), visited(again, 1)));
    }
}
