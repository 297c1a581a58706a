/*
 * Contract for the category list screen: the view shows either an empty state or rows, and each
 * row is an id tagged as a category or a promotion.
 */
package unnamed;

import java.util.List;

public interface CategoryListContract {
    interface View extends BaseView {
        void showEmpty();

        void showCategories(List<ListItem> items);
    }

    interface Presenter extends unnamed.Presenter<View> {
    }

    class ListItem {
        public int id;
        public ItemType type;

        public ListItem(int id, ItemType type) {
            this.id = id;
            this.type = type;
        }
    }

    enum ItemType {
        CATEGORY, PROMOTION
    }
}
