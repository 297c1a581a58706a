/*
 * Builds categories from Game JSON, saves a FilterState through ServiceLocator's filter settings,
 * and checks what the CategoryFilter keeps. The same filter picks up each new save, so changing
 * the saved state changes the next result. One test covers the volatility, lines and reels limits
 * on a single category. The other covers excluded category ids, categories left empty, and reset
 * turning filtering off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The saved filter applied to the lobby's categories and their games. */
public class GameCategoryFilterTest extends AppTestCase {

    /**
     * The id serves both as the category id and as the last constructor argument; the name is
     * "Category " plus the id.
     */
    private static Category category(int id, String... games) {
        Category category = new Category("Category " + id, id, 0xFF336699, id);
        for (String game : games) {
            // Games come from Gson, so their fields are set by JSON keys such as Volatility,
            // Lines, Reels and Rows.
            category.addGame(new Gson().fromJson(game, Game.class));
        }
        return category;
    }

    private static List<String> names(Category category) {
        String[] names = new String[category.getGames().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = category.getGames().get(i).getName();
        }
        return Arrays.asList(names);
    }

    @Test
    public void keepsOnlyGamesWithinTheSavedLimits() {
        Category slots = category(1,
                "{\"Name\":\"Calm\",\"Volatility\":2,\"Lines\":20,\"Reels\":5,\"Rows\":3}",
                "{\"Name\":\"Wild\",\"Volatility\":5,\"Lines\":20,\"Reels\":5,\"Rows\":3}",
                "{\"Name\":\"Wide\",\"Volatility\":2,\"Lines\":50,\"Reels\":5,\"Rows\":3}",
                "{\"Name\":\"Tall\",\"Volatility\":2,\"Lines\":20,\"Reels\":5,\"Rows\":4}",
                "{\"Name\":\"Unrated\",\"Volatility\":0,\"Lines\":10}");
        CategoryFilter filter = ServiceLocator.getCategoryFilter();
        // Nothing saved: the category comes back as it is.
        assertSame(slots, filter.filterCategory(slots));

        FilterState state = new FilterState();
        state.volatility = 3;
        state.lines = "25";
        state.reels = "5x3";
        ServiceLocator.getFilterSettings().save(state);
        // With limits 3, "25" and "5x3": Wild fails with volatility 5 > 3, Wide fails with 50
        // lines > 25, and Tall fails with 4 rows against 3. Calm and Unrated pass.
        assertEquals(Arrays.asList("Calm", "Unrated"), names(filter.filterCategory(slots)));

        // The reels choice "All" keeps every reels and rows layout.
        state.reels = AppContext.getString(2131296410);
        ServiceLocator.getFilterSettings().save(state);
        // Only the reels choice changed, so Tall returns while Wild and Wide stay out.
        assertEquals(Arrays.asList("Calm", "Tall", "Unrated"), names(filter.filterCategory(slots)));
    }

    @Test
    public void dropsExcludedAndEmptiedCategories() {
        Category first = category(1, "{\"Name\":\"Calm\",\"Volatility\":2}");
        Category second = category(2, "{\"Name\":\"Mild\",\"Volatility\":1}");
        Category third = category(3, "{\"Name\":\"Wild\",\"Volatility\":5}");
        FilterState state = new FilterState();
        state.volatility = 3;
        // Excluded ids are stored as strings, so category 2 is excluded as "2".
        state.filteredCategories = Collections.singleton("2");
        ServiceLocator.getFilterSettings().save(state);

        List<Category> shown = ServiceLocator.getCategoryFilter().filterCategories(Arrays.asList(first, second, third));
        assertEquals(1, shown.size());
        // The first category survives. The second is excluded by id even though Mild fits the
        // volatility limit, and the third loses its only game, Wild, so it is dropped as empty.
        assertEquals(1, shown.get(0).getId());

        ServiceLocator.getFilterSettings().reset();
        assertFalse(ServiceLocator.getFilterSettings().isFilterApplied());
        // After reset all three come back, including the excluded one and the one whose game
        // exceeded the limit.
        assertEquals(3, ServiceLocator.getCategoryFilter().filterCategories(Arrays.asList(first, second, third)).size());
    }
}
