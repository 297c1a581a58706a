/*
 * Loads one Category by id through CategoryLoader and shows its name, colour, id and game ids in
 * the attached header view. The loaded category is kept in a field, so a view that attaches later
 * gets it in onAttach. Until a category arrives, or after a load error, the view is shown empty.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import unnamed.CategoryHeader.CategoryHeaderPresenterContract;
import unnamed.CategoryHeader.CategoryHeaderViewContract;

public class CategoryHeaderPresenter extends MvpPresenter<CategoryHeaderViewContract>
                                     implements CategoryHeaderPresenterContract {
    private final CategoryLoader categoryLoader = ServiceLocator.getCategoryLoader();
    private Category category;
    /**
     * A result may arrive while no view is attached; a successful one is stored and drawn on the
     * next attach, while an error is not kept.
     */
    private ConfigListener<Category> categoryListener = new ConfigListener<Category>() {
        @Override public void onSuccess(Category category) {
            CategoryHeaderPresenter.this.category = category;
            if (isAttached()) {
                bindCategory(getView());
            }
        }

        @Override public void onError(ApiResult result) {
            if (isAttached()) {
                getView().showEmpty();
            }
        }
    };

    /**
     * Show the loaded Category, or the empty state while none is loaded
     */
    private void bindCategory(CategoryHeaderViewContract view) {
        if (category == null) {
            view.showEmpty();
        } else {
            view.showHeader(category.getName(), category.getColor(), category.getId());
            // The game list is taken from the category after it passes through CategoryFilter, not
            // from the raw category.
            view.showGames(ServiceLocator.getCategoryFilter().filterCategory(category).getGameUids());
        }
    }

    /**
     * Each call starts a new load; the category from the latest successful callback is the one
     * shown.
     */
    @Override public void setCategory(int id) {
        categoryLoader.loadCategoryById(id, categoryListener);
    }

    @Override protected void onAttach(CategoryHeaderViewContract view) {
        bindCategory(view);
    }

    @Override protected void onDetach(CategoryHeaderViewContract view) {
    }
}
