/*
 * Declares the promotion list screen for one category: the row and category header models, a
 * presenter that loads a category by id, and a view that shows both.
 */
package unnamed;

import java.util.List;

public interface PromotionContract {

    class PromotionItem {
        public String title;
        public String subtitle;
        public String text;
        /**
         * Promotion id taken from the model; PromotionAdapter binds each row with this value
         * alone.
         */
        public int id;

        public PromotionItem(String title, String subtitle, String text, int id) {
            this.title = title;
            this.subtitle = subtitle;
            this.text = text;
            this.id = id;
        }
    }

    class PromotionCategoryInfo {
        public String name;
        /**
         * Terms text of the category, which showCategoryInfo shows together with its name.
         */
        public String terms;

        public PromotionCategoryInfo(String name, String terms) {
            this.name = name;
            this.terms = terms;
        }
    }

    interface PromotionPresenter extends ClosablePresenter<PromotionView> {

        void loadCategory(int id);
    }

    interface PromotionView extends ClosableView, ResultView {

        void showPromotions(List<PromotionItem> promotions);

        void showCategoryInfo(PromotionCategoryInfo info);
    }
}
