/*
 * Exercises the games filter opened from the lobby's favourite action. openFilter stops the lobby
 * and starts the screen it launched, storing it in the shared field that the switch helpers read.
 * Tests change the choices, then either save through the home button or leave through back. They
 * then read the saved filter from ServiceLocator and the lobby rows through the lobby controller.
 * One test scrolls a short list with no view cache so that rows are reused; another answers every
 * request with status 500.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.zaltanor.androidnative.mvp.filter.FilterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import unnamed.ServiceLocator;
import unnamed.VolatilityToggleView;

/** The games filter: its choices, built from the games, saved and applied to the lobby, and cleared. */
@Config(qualifiers = "h2400dp")
public class FilterTest extends GameJobsCase {

    /**
     * Set by openFilter or startNext; switches and categorySwitch read it, so a filter screen must
     * be open before they are called.
     */
    private FilterActivity filter;

    @Test
    public void theSavedFilterNarrowsTheLobbyUntilItIsCleared() throws Exception {
        openLobby();
        openFilter();
        List<Spinner> spinners = views(screen(filter), Spinner.class);
        // Each spinner starts with "No preference" at position 0, so setSelection(2) below picks
        // "10" lines.
        assertEquals(Arrays.asList("No preference", "0", "10", "20", "25", "30", "40", "50", "243"), options(spinners.get(0)));
        assertEquals(Arrays.asList("No preference", "3x3", "5x3", "5x4"), options(spinners.get(1)));
        // The first switch is the volatility toggle and the category switches follow it, which is
        // why categorySwitch indexes into the same list.
        assertEquals(Arrays.asList("Volatility", "Featured", "Slots", "Table Games", "Video Poker", "Progressives"),
                switches());
        // Clicking Table Games' switch and picking 10 lines, then saving, removes the Table Games
        // row and leaves the other rows with fewer games.
        categorySwitch("Table Games").performClick();
        spinners.get(0).setSelection(2);
        run(300);
        // The home button saves the choices, unlike onBackPressed in the next test, which leaves
        // the saved filter as it was.
        shadowOf(filter).clickMenuItem(android.R.id.home);
        assertTrue(filter.isFinishing());

        View list = backToLobby().findViewById(R.id.category_list_container);
        assertFalse(texts(list).contains("Table Games"));
        // games reads the row's adapter, so games not yet scrolled into view count too.
        assertEquals(Arrays.asList("game-4"), games(row(list, "Slots")));
        assertEquals(Arrays.asList("game-11", "game-10"), games(row(list, "Video Poker")));

        // With a filter applied, the filter action offers to clear it.
        shadowOf(lobby.get()).clickMenuItem(R.id.action_favourite);
        pick("Clear filter");
        run(300);
        assertTrue(texts(list).contains("Table Games"));
        // Once cleared, Slots lists all 6 of its games again.
        assertEquals(6, games(row(list, "Slots")).size());
    }

    @Test
    public void theVolatilityChoiceKeepsGamesUpToTheChosenVolatility() throws Exception {
        openLobby();
        openFilter();
        VolatilityToggleView volatility = views(screen(filter), VolatilityToggleView.class).get(0);
        // Switching the volatility choice on comes first; without it the seek bar's position is
        // not the saved choice.
        views(volatility, Switch.class).get(0).performClick();
        // The games' volatilities are 1 to 5: the third mark is volatility 3.
        views(volatility, SeekBar.class).get(0).setProgress(2);
        shadowOf(filter).clickMenuItem(android.R.id.home);
        // The saved volatility is the progress plus one: progress 2 becomes volatility 3.
        assertEquals(3, ServiceLocator.getFilterSettings().getFilter().volatility);

        View list = backToLobby().findViewById(R.id.category_list_container);
        assertEquals(Arrays.asList("game-6", "game-4", "game-3", "game-1"), games(row(list, "Slots")));
        shadowOf(lobby.get()).clickMenuItem(R.id.action_favourite);
        pick("Change filter");
        leaveLobby();
        // Reopened, the bar shows the saved volatility 3 as progress 2.
        filter = startNext();
        assertEquals(2, views(screen(filter), SeekBar.class).get(0).getProgress());

        // Select all switches every category on and keeps the other choices; only the save keeps it.
        categorySwitch("Slots").performClick();
        filter.findViewById(R.id.select_all).performClick();
        run(300);
        assertTrue(categorySwitch("Slots").isChecked());
        assertTrue(views(screen(filter), Switch.class).get(0).isChecked());
        // Back leaves without saving, so the saved filter keeps volatility 3 and stays applied.
        filter.onBackPressed();
        assertEquals(3, ServiceLocator.getFilterSettings().getFilter().volatility);
        assertTrue(ServiceLocator.getFilterSettings().isFilterApplied());

        backToLobby();
        shadowOf(lobby.get()).clickMenuItem(R.id.action_favourite);
        pick("Change filter");
        leaveLobby();
        filter = startNext();
        run(300);
        categorySwitch("Slots").performClick();
        // Slots is switched off and select all turns it back on; saving through home then stores
        // no filtered category and keeps volatility 3.
        filter.findViewById(R.id.select_all).performClick();
        shadowOf(filter).clickMenuItem(android.R.id.home);
        assertEquals(3, ServiceLocator.getFilterSettings().getFilter().volatility);
        assertEquals(0, ServiceLocator.getFilterSettings().getFilter().filteredCategories.size());
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void aSwitchScrolledOutAndReusedForAnotherCategoryKeepsItsOwnChoice() throws Exception {
        openLobby();
        openFilter();
        // Scrolled down and back up in small steps. The mock's few rows are reused only past the
        // list's cache of views, which a longer list fills: here it is left out.
        RecyclerView rows = filter.findViewById(R.id.recyclerview);
        rows.setItemViewCacheSize(0);
        for (int i = 0; i < 40; i++) {
            // 40 steps of 50 pixels reach the end of the short list at this height, where the
            // Progressives row is shown.
            rows.scrollBy(0, 50);
        }
        categorySwitch("Progressives").performClick();
        for (int i = 0; i < 40; i++) {
            rows.scrollBy(0, -50);
        }
        // Only Progressives' switch was clicked, so a reused row carrying that state to another
        // category would add a second id to the set.
        shadowOf(filter).clickMenuItem(android.R.id.home);
        // Progressives is category 4.
        assertEquals(Collections.singleton("4"), ServiceLocator.getFilterSettings().getFilter().filteredCategories);
    }

    @Test
    public void closingAFilterWhoseCategoriesFailedToLoadSavesNothing() throws Exception {
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request fails, including the one for the categories, so the screen never
                // has any to show.
                return new MockResponse().setResponseCode(500);
            }
        });
        // Android restores the filter in a new process, where the categories then fail to load.
        filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Gives the failing requests time to complete before the screen is closed.
        run(3000);
        shadowOf(filter).clickMenuItem(android.R.id.home);
        assertTrue(filter.isFinishing());
        assertFalse(ServiceLocator.getFilterSettings().isFilterApplied());
    }

    /**
     * Stops the lobby so it sits behind the filter screen, starts the intent the action queued,
     * and runs 300 ms so the screen is built from the games.
     */
    private void openFilter() throws Exception {
        shadowOf(lobby.get()).clickMenuItem(R.id.action_favourite);
        leaveLobby();
        filter = startNext();
        run(300);
    }

    private List<String> switches() {
        List<String> titles = new ArrayList<>();
        for (Switch view : views(screen(filter), Switch.class)) {
            titles.add(view.getText().toString());
        }
        return titles;
    }

    private Switch categorySwitch(String category) {
        // Both lists walk the same views in the same order, so the title's index matches its
        // switch; an unknown title gives -1 and get throws.
        return views(screen(filter), Switch.class).get(switches().indexOf(category));
    }

    private static List<String> options(Spinner spinner) {
        List<String> options = new ArrayList<>();
        // Reads the adapter rather than the shown views, so every option counts, including those
        // the spinner has not drawn.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            options.add((String) spinner.getAdapter().getItem(i));
        }
        return options;
    }
}
