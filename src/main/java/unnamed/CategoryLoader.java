package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;

/**
 * Interface to get information about games within a category.
 */
public interface CategoryLoader {
    @Deprecated
    int getGameIndex(Game game);

    /**
     * Results arrive through the ConfigListener, not as return values.
     */
    void loadCategoryByName(String name, ConfigListener<Category> callback);
    void loadCategoryById(int id, ConfigListener<Category> callback);
    void loadCategories(ConfigListener<List<Category>> callback);
}
