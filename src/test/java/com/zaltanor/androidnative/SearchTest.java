/*
 * Drives the search screen through its floating search view: it sets query text, reads the
 * suggestion texts shown and clicks one, with a short scheduler run after each step. Picks go to
 * the search history, which updates asynchronously, so assertions poll with waitFor until the
 * history or its store reaches the expected size. One test checks that a newly built
 * SearchHistoryStore keeps the five latest picks in the same order. Others check searches scoped
 * to a category and a search opened before the games have loaded.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.dao.SearchData;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.GameSummary;
import unnamed.SearchHistory;
import unnamed.SearchHistoryStore;
import unnamed.ServiceLocator;

/** The search: suggestions as the user types, picked suggestions and the search history. */
public class SearchTest extends GameJobsCase {

    /**
     * The search screen the helpers act on; openSearch and the tests replace it each time a new
     * search opens.
     */
    private SearchActivity search;

    @Test
    public void suggestionsOpenTheirGameOrCategoryAndAreKeptAsHistory() throws Exception {
        openLobby();
        // With no history yet and no text typed, nothing is suggested.
        assertEquals(Collections.emptyList(), suggestions(openSearch()));
        type("ro");
        // Compared as sets, so only which titles appear counts, not their order; "ro" matches both
        // a game title and a category title.
        assertEquals(new HashSet<>(Arrays.asList("Roulette", "Progressives")), new HashSet<>(suggestions(search)));
        choose("Roulette");
        // A game pick starts GameActivity with that game's uid and finishes the search screen.
        Intent game = nextIntent();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("game-8", game.getStringExtra("EXTRA_GAME_UID"));
        assertTrue(search.isFinishing());

        // The pick is recorded asynchronously, so the test waits for one history entry before
        // reopening the search.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceLocator.getSearchHistory().getHistory().size() == 1;
            }
        });
        backToLobby();
        // With no text typed, the reopened search lists the history, which is the one earlier
        // pick.
        assertEquals(Arrays.asList("Roulette"), suggestions(openSearch()));
        type("slo");
        choose("Slots");
        Intent category = nextIntent();
        assertEquals(CategoryScreenActivity.class.getName(), category.getComponent().getClassName());
        // The default of 0 makes a missing category extra fail the check instead of matching.
        assertEquals(1, category.getIntExtra("EXTRA_CATEGORY_ID", 0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the store directly: the category pick is saved next to the earlier game
                // pick.
                return ServiceLocator.getDaoProvider().getSearchDataStore().listByTimestamp().size() == 2;
            }
        });
        // The category pick, made second, sits at index 1, so listByTimestamp returns the oldest
        // first.
        SearchData slots = ServiceLocator.getDaoProvider().getSearchDataStore().listByTimestamp().get(1);
        assertEquals("Slots", slots.getTitle());
        assertEquals(1, (int) slots.getIntegerId());
    }

    @Test
    public void aCategorysSearchFindsOnlyItsGamesAndShortQueriesFindNothing() throws Exception {
        openLobby();
        // The lobby is left, then a category screen for category 2 is built directly.
        leaveLobby();
        CategoryScreenActivity tables = Robolectric.buildActivity(CategoryScreenActivity.class,
                CategoryScreenActivity.createIntent(lobby.get(), 2)).setup().get();
        // The category screen's refresh opens the search of its category.
        shadowOf(tables).clickMenuItem(R.id.action_refresh);
        search = startNext();
        // The search inherits category id 2 from the screen that opened it.
        assertEquals(2, search.getIntent().getIntExtra("EXTRA_CATEGORY_ID", 0));
        type("ro");
        // Inside category 2 only the category's game matches, unlike the lobby search above, which
        // also listed Progressives.
        assertEquals(Arrays.asList("Roulette"), suggestions(search));
        // A one-letter query shows nothing, and clearing the text after a match empties the list
        // rather than keeping the old suggestions.
        type("r");
        assertEquals(Collections.emptyList(), suggestions(search));
        type("ro");
        type("");
        assertEquals(Collections.emptyList(), suggestions(search));

        // Featured (id -1) is a category too: its search finds only its games.
        shadowOf(Robolectric.buildActivity(CategoryScreenActivity.class,
                CategoryScreenActivity.createIntent(lobby.get(), -1)).setup().get()).clickMenuItem(R.id.action_refresh);
        search = startNext();
        type("ro");
        assertEquals(Arrays.asList("Roulette"), suggestions(search));
    }

    @Test
    public void aSearchOpenedBeforeTheGamesHaveLoadedFindsThemOnceTheyHave() throws Exception {
        // Android brings the search back in a new process, before any screen has loaded the games.
        search = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Advancing 3000 ms lets the games load before anything is typed.
        run(3000);
        type("ro");
        assertEquals(new HashSet<>(Arrays.asList("Roulette", "Progressives")), new HashSet<>(suggestions(search)));
    }

    @Test
    public void theHistoryKeepsTheFiveLatestPicksAcrossStarts() throws Exception {
        // The store reads the saved picks on a thread of its own; picks are added once it has.
        ServiceLocator.getDaoProvider().getSearchDataStore().saveStringSuggestion(1, "Game 1", "game-1");
        // The shared history from ServiceLocator; the seeded pick shows up once the saved entries
        // have been read.
        final SearchHistory history = ServiceLocator.getSearchHistory();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getHistory().size() == 1;
            }
        });
        // Math.min(i, 5) expects sizes 2, 3, 4, 5 and 5, so adding Game 6 pushes out the oldest
        // entry, Game 1, and the history never grows past five.
        for (int i = 2; i <= 6; i++) {
            add(history, new GameSummary("game-" + i, "Game " + i), Math.min(i, 5));
        }
        // Picking a kept game again makes it the latest.
        add(history, new GameSummary("game-3", "Game 3"), 5);
        // Game 3 moved from second place to the end instead of appearing twice, and the size
        // stayed at 5.
        assertEquals(Arrays.asList("Game 2", "Game 4", "Game 5", "Game 6", "Game 3"), bodies(history.getHistory()));

        // A new store reads the saved picks as a new app start would, and must return the same
        // five in the same order.
        final SearchHistory restarted = new SearchHistoryStore();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return restarted.getHistory().size() == 5;
            }
        });
        assertEquals(bodies(history.getHistory()), bodies(restarted.getHistory()));
    }

    /**
     * Waits for the expected size and for a change in the list, because re-picking a kept game
     * keeps the size at 5 and only reorders the entries.
     */
    private static void add(final SearchHistory history, SearchSuggestion suggestion, final int size) throws Exception {
        final List<String> before = bodies(history.getHistory());
        history.addSuggestion(suggestion);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getHistory().size() == size && !before.equals(bodies(history.getHistory()));
            }
        });
    }

    private static List<String> bodies(List<SearchSuggestion> suggestions) {
        List<String> bodies = new ArrayList<>();
        // Loops over a copy of the list taken before the loop, not over the list the history
        // returned.
        for (SearchSuggestion suggestion : new ArrayList<>(suggestions)) {
            bodies.add(suggestion.getBody());
        }
        return bodies;
    }

    private SearchActivity openSearch() throws Exception {
        // Opens the search from the lobby's menu action, leaves the lobby and makes the started
        // search current, then runs 300 ms so its first suggestions can appear.
        shadowOf(lobby.get()).clickMenuItem(R.id.action_search);
        leaveLobby();
        search = startNext();
        run(300);
        return search;
    }

    private void type(String query) throws Exception {
        ((FloatingSearchView) search.findViewById(R.id.floating_search_view)).setSearchText(query);
        run(300);
    }

    private void choose(String suggestion) throws Exception {
        ((View) shown(search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list), suggestion).getParent())
                .performClick();
        run(300);
    }

    private static List<String> suggestions(SearchActivity search) {
        List<String> shown = new ArrayList<>();
        // Every TextView inside the suggestions list counts, so a row holding more than one text
        // would add more than one entry.
        for (TextView body : views(search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list), TextView.class)) {
            shown.add(body.getText().toString());
        }
        return shown;
    }
}
