/*
 * Declares the promotion category list screen: the row model, a presenter that handles a category
 * click, and a view that lists, highlights and opens categories.
 */
package unnamed;

import java.util.List;

public interface PromotionCategoriesContract {

    class PromotionCategoryItem {
        public String title;
        public String date;
        /**
         * Mutable so a click can mark the row visited; PromotionCategoryAdapter greys out rows
         * where it is set.
         */
        public boolean visited;

        public PromotionCategoryItem(String title, String date, boolean visited) {
            this.title = title;
            this.date = date;
            this.visited = visited;
        }
    }

    interface PromotionCategoriesPresenter extends ClosablePresenter<PromotionCategoriesView> {

        void onCategoryClicked(PromotionCategoryItem category);
    }

    interface PromotionCategoriesView extends ClosableView, ResultView {

        void showCategories(List<PromotionCategoryItem> categories);

        void showSelectedCategory(PromotionCategoryItem category);

        void openCategory(int id);
    }
}
