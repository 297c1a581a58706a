/*
 * Declares filtering of one category and of a list of categories.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.List;

public interface CategoryFilter {
    Category filterCategory(Category category);
    List<Category> filterCategories(List<Category> categories);
}
