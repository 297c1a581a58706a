package unnamed;

public interface HeaderContract {

    interface HeaderViewContract extends BaseView {
        /**
         * Called when no category name is bound.
         */
        void onHeaderEmpty();

        /**
         * Open the category with the given id
         */
        void openCategory(int id);

        /**
         * Set Category title name and color
         */
        void setHeader(String name, int color);
    }
    interface HeaderPresenterContract extends Presenter<HeaderViewContract> {
        /**
         * Opens the category whose id was last bound.
         */
        void onHeaderTap();

        /**
         * Store the category data and update the attached view
         */
        void bind(String categoryName, int categoryColor, int categoryId);
    }
}
