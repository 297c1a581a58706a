package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.util.List;

public interface PromotionCategoryListener {
	void getCategory(int categoryId, ResultCallback<PromotionCategory> result);

	void getCategories(ResultCallback<List<PromotionCategory>> result);

	void updateVisited(PromotionCategory category);
}
