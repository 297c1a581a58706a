/*
 * Loads the categories once and keeps them, then turns them into rows for the category list view:
 * each category that passes the filter, followed by a row for its promotion. Rendering starts from
 * three places: the load callback, onAttach and a filter availability event. Each of these checks
 * for an attached view first. While a view is attached the presenter listens to the filter
 * settings, so a filter that becomes available re-renders the list.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

class CategoryListPresenter extends MvpPresenter<CategoryListContract.View>
        implements Notifier.Listener, CategoryListContract.Presenter {
    private static final Logger logger = LogUtils.getLogger(CategoryListPresenter.class);
    /**
     * The filter is applied at every render, not at load, so the stored categories stay unfiltered
     * and each filter change shows up on the next render.
     */
    private final CategoryFilter categoryFilter = ServiceLocator.getCategoryFilter();
    private final FilterSettings filterSettings = ServiceLocator.getFilterSettings();
    private List<Category> categories;
    /**
     * Kept here, as the loader holds its listeners weakly and would otherwise lose this one before
     * the categories arrive.
     */
    private ConfigListener<List<Category>> categoriesCallback;

    /**
     * Categories are requested once, at construction. Success stores them and renders them if a
     * view is attached; rendering also happens on attach or on a filter availability event.
     */
    CategoryListPresenter() {
        CategoryLoader service = ServiceLocator.getCategoryLoader();
        service.loadCategories(categoriesCallback = new ConfigListener<List<Category>>() {
            @Override
            public void onError(ApiResult error) {
                CategoryListContract.View view = getView();
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(List<Category> result) {
                // A null result, an empty result and an error all end in showEmpty and leave the
                // stored categories as they were.
                if (result != null) {
                    CategoryListContract.View view = getView();
                    if (result.isEmpty()) {
                        if (view != null) {
                            view.showEmpty();
                        }
                    } else {
                        categories = result;
                        if (view != null) {
                            render(view);
                        }
                    }
                } else {
                    CategoryListContract.View view = getView();
                    if (view != null) {
                        view.showEmpty();
                    }
                }
            }
        });
    }

    /**
     * Builds the list rows: each filtered category, followed by its promotion if it has one.
     */
    private List<CategoryListContract.ListItem> buildItems() {
        List<CategoryListContract.ListItem> items = new ArrayList<>();
        // this.categories stays null until a non-empty load; a null or empty filter result gives
        // an empty row list.
        List<Category> categories = categoryFilter.filterCategories(this.categories);
        if (categories != null && !categories.isEmpty()) {
            // For categories A (with a promotion) and B, the rows are A as CATEGORY, A's promotion
            // id as PROMOTION, then B as CATEGORY.
            for (Category category : categories) {
                int id = category.getId();
                items.add(new CategoryListContract.ListItem(id, CategoryListContract.ItemType.CATEGORY));
                Promotion promotion = category.getPromotion();
                if (promotion != null) {
                    items.add(new CategoryListContract.ListItem(promotion.getPromotionId(), CategoryListContract.ItemType.PROMOTION));
                }
            }
        }

        return items;
    }

    private void render(CategoryListContract.View view) {
        List<CategoryListContract.ListItem> items = buildItems();
        // Checking categories first makes a render before the load succeeds show the empty state;
        // an empty row list, for example when the filter removes every category, does the same.
        if (categories == null || items.isEmpty()) {
            view.showEmpty();
        } else {
            view.showCategories(items);
        }
    }

    @Override
    public void onAvailabilityChanged(Notifier sender, boolean available) {
        // Only the filter settings' own event counts, and only when it reports availability; an
        // event reporting unavailability leaves the list as shown.
        if (sender == filterSettings && available) {
            CategoryListContract.View view = getView();
            if (view != null) {
                render(view);
            }
        }
    }

    @Override
    public void onDataChanged(Notifier sender, boolean availabilityChanged, ApiResult error) {
        // Data changes are only logged; the list is not rebuilt here.
        LogUtils.logError(logger, error);
    }

    @Override
    protected void onAttach(CategoryListContract.View view) {
        // The listener is registered before render, so a filter event after attach causes a
        // re-render; onDetach removes it, so a detached presenter receives no events.
        filterSettings.addListener(this);
        render(view);
    }

    @Override
    protected void onDetach(CategoryListContract.View view) {
        filterSettings.removeListener(this);
    }
}
