/*
 * Contract for asynchronous access to promotion categories, one by id or all together, and for
 * recording whether a category was visited.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.util.List;

public interface PromotionCategoryListener {
	void getCategory(int categoryId, ConfigListener<PromotionCategory> result);

	void getCategories(ConfigListener<List<PromotionCategory>> result);

	void updateVisited(PromotionCategory category);
}
