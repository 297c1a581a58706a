/*
 * Declares asynchronous loading of one category by game id or category id, or of all categories,
 * with results delivered through ConfigListener callbacks.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

/**
 * Interface to get information about games within a category.
 */
public interface CategoryLoader {
    @Deprecated
    int getGameColor(Game game);

    void loadCategoryByGameId(String gameId, ConfigListener<Category> callback);
    void loadCategoryById(int id, ConfigListener<Category> callback);
    void loadCategories(ConfigListener<List<Category>> callback);
}
