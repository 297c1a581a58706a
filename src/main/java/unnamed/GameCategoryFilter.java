/*
 * Narrows categories and their games using the stored filter state. filterCategories drops
 * categories whose id is in the excluded set, passes the rest through filterCategory, and drops
 * any that end up with no games. filterCategory keeps a game only if it passes the volatility,
 * lines and reels-by-rows checks, in that order. When no filter is applied, the input is returned
 * unchanged rather than copied.
 */
package unnamed;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

public class GameCategoryFilter implements CategoryFilter {
    private static final Logger log = LogUtils.getLogger(GameCategoryFilter.class);
    /**
     * Cached across instances after the first read from resources.
     */
    private static String allLabel;
    private final FilterSettings settings = ServiceLocator.getFilterSettings();

    /**
     * Ids are compared as decimal strings, so category 7 is excluded by the stored entry "7".
     */
    private boolean isCategoryAllowed(int id, FilterState filter) {
        if (filter.filteredCategories != null) {
            for (String catId : filter.filteredCategories) {
                if (String.valueOf(id).equals(catId)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A negative limit disables the check, and games with volatility 0 or less always pass. With
     * limit 3, a game of volatility 4 is excluded.
     */
    private boolean exceedsVolatility(Game game, int value) {
        boolean exceeds = false;

        if (value >= 0) {
            int volatility = game.getVolatility();
            exceeds = volatility > 0 && volatility > value;
        }

        return exceeds;
    }

    /**
     * An empty or non-numeric lines value disables the check. With "25", a game with 30 lines is
     * excluded.
     */
    private boolean exceedsLines(Game game, String lines) {
        boolean exceeds = false;

        if (!StringUtils.isEmpty(lines)) {
            try {
                int target = Integer.parseInt(lines);
                int gameLineCount = game.getLines();
                exceeds = gameLineCount > target;
            } catch (NumberFormatException e) {}
        }

        return exceeds;
    }

    /**
     * Compares the game's reels and rows, formatted as reels x rows such as "5x3", against the
     * chosen value. The all label disables the check, and games lacking either count are kept and
     * logged.
     */
    private boolean isExcludedByReelsRows(Game game, String reelsRows) {
        boolean excluded = false;

        if (allLabel == null) {
            // String resource holding the "all" choice of the reels filter
            allLabel = AppContext.getString(R.string.filter_reels_all);
        }

        if (reelsRows != null && !reelsRows.equals(allLabel)) {
            int reels = game.getReels();
            int rows  = game.getRows();

            if (reels > 0 && rows > 0) {
                String gameReelsRows  = reels + "x" + rows;

                if (!gameReelsRows.equals("0") && !reelsRows.equals(gameReelsRows)) {
                    excluded = true;
                }
            } else {
                log.info("Not filtering game: " + game.getName() +
                         " with Reels: " + reels + " x Rows: " + rows);
            }
        }

        return excluded;
    }

    @Override
    public Category filterCategory(Category category) {
        Category filtered = category;

        FilterState filter = settings.getFilter();

        // A new category with the same name, id, color, order and promotion is built only when
        // some game criterion is set; otherwise the original object is returned.
        if (filter.filterApplied && (filter.reels != null || (filter.lines != null || filter.volatility != -1))) {
            filtered = new Category(category.getName(), category.getId(), category.getColor(), category.getOrderIndex());

            filtered.setPromotion(category.getPromotion());

            for (Game game : category.getGames()) {
                boolean add = true;

                if (exceedsVolatility(game, filter.volatility)) {
                    add = false;
                } else if (exceedsLines(game, filter.lines)) {
                    add = false;
                } else if (isExcludedByReelsRows(game, filter.reels)) {
                    add = false;
                }

                if (add) {
                    filtered.addGame(game);
                }
            }
        }

        return filtered;
    }

    @Override
    public List<Category> filterCategories(List<Category> categories) {
        List<Category> filtered = categories;

        FilterState filter = settings.getFilter();

        if (filter.filterApplied) {
            filtered = new ArrayList<>();

            for (Category category : categories) {
                if (isCategoryAllowed(category.getId(), filter)) {
                    Category result = filterCategory(category);
                    // Categories left with no games are dropped, including ones that were already
                    // empty.
                    if (result.getGames().size() > 0) {
                        filtered.add(result);
                    }
                }
            }
        }

        return filtered;
    }
}
