package unnamed;

import java.util.List;

public interface CategoryHeader {

    /**
     * View side: a category header together with its game list.
     */
    interface CategoryHeaderViewContract extends BaseView {
        /**
         * Shown when no category is loaded, or when loading fails.
         */
        void showEmpty();

        /**
         * Show the category name and color
         */
        void showHeader(String categoryName, int color, int id);

        /**
         * Show the games of the category
         */
        void showGames(List<String> gameIds);
    }
    interface CategoryHeaderPresenterContract extends Presenter<CategoryHeaderViewContract> {
        /**
         * Load the Category of games and show it in the attached view
         * @param id - unique value of Category
         */
        void setCategory(int id);
    }
}
