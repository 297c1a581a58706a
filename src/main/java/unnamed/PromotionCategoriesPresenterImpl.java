/*
 * Loads the promotion categories as soon as it is constructed, converts them to row items and
 * shows them on an attached view. It keeps the items, or the load error, for views that attach
 * later. A click marks the category visited in both the row item and the model, and passes the
 * model to the category source. It then asks the view to open the category by id.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionCategoriesPresenterImpl extends DismissablePresenter<PromotionCategoriesContract.PromotionCategoriesView> implements PromotionCategoriesContract.PromotionCategoriesPresenter {

    private final PromotionCategoryListener categorySource = ServiceLocator.getPromotionCategorySource();
    /**
     * Links each row item back to its model. PromotionCategoryItem has no equals or hashCode, so a
     * lookup matches only the exact instances created in toItems.
     */
    private final Map<PromotionCategoriesContract.PromotionCategoryItem, PromotionCategory> categoryByItem = new HashMap<>();
    private List<PromotionCategoriesContract.PromotionCategoryItem> items;
    private ApiResult loadError;
    private final ConfigListener<List<PromotionCategory>> categoryCallback = new ConfigListener<List<PromotionCategory>>() {
        @Override
        public void onError(ApiResult error) {
            // Stored too, as loading usually ends before a view attaches; bindView shows it then.
            loadError = error;
            ResultDispatcher.dispatchResult(getView(), error);
        }

        @Override
        public void onSuccess(List<PromotionCategory> categories) {
            items = toItems(categories);
            if (isAttached()) {
                getView().showCategories(items);
            }
        }
    };

    private List<PromotionCategoriesContract.PromotionCategoryItem> toItems(List<PromotionCategory> categories) {
        List<PromotionCategoriesContract.PromotionCategoryItem> result = new ArrayList<>();

        // A null list yields an empty item list rather than an error.
        if (categories != null) {
            for (PromotionCategory category : categories) {
                // The date is formatted once here, so the row stores text that is ready to show.
                String date = FormatUtils.formatDate(category.getDate());
                PromotionCategoriesContract.PromotionCategoryItem item = new PromotionCategoriesContract.PromotionCategoryItem(category.getName(),
                        date, category.isVisited());
                result.add(item);
                categoryByItem.put(item, category);
            }
        }

        return result;
    }

    public PromotionCategoriesPresenterImpl() {
        // The callback field is already set at this point, because field initializers run before
        // the constructor body.
        categorySource.getCategories(categoryCallback);
    }

    @Override
    public void onCategoryClicked(PromotionCategoriesContract.PromotionCategoryItem category) {
        // Setting visited on the row item lets the adapter grey the row out the next time it is
        // bound.
        category.visited = true;
        PromotionCategory promotionCategory = categoryByItem.get(category);
        promotionCategory.setVisited();
        categorySource.updateVisited(promotionCategory);
        if (isAttached()) {
            getView().showSelectedCategory(category);
            getView().openCategory(promotionCategory.getId());
        }
    }

    protected void bindView(PromotionCategoriesContract.PromotionCategoriesView view) {
        // Loaded items win over a stored error; with neither, nothing is shown yet.
        if (items != null) {
            view.showCategories(items);
        } else if (loadError != null) {
            ResultDispatcher.dispatchResult(view, loadError);
        }
    }

    protected void unbindView(PromotionCategoriesContract.PromotionCategoriesView view) {
    }

    @Override
    protected void onAttach(PromotionCategoriesContract.PromotionCategoriesView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(PromotionCategoriesContract.PromotionCategoriesView view) {
        unbindView(view);
    }
}
