/*
 * Loads one promotion category on request and shows its promotions, plus its name and terms, on
 * the attached view. It keeps both for views that attach later. Each call to loadCategory asks the
 * category source again, and each success replaces the stored list and header.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;
import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionListPresenter extends DismissablePresenter<PromotionContract.PromotionView> implements PromotionContract.PromotionPresenter {

    private final PromotionCategoryListener categorySource = ServiceLocator.getPromotionCategorySource();
    /**
     * Maps each row item to its model by identity, since PromotionItem defines no equals or
     * hashCode.
     */
    private final Map<PromotionContract.PromotionItem, Promotion> promotionsByItem = new HashMap<>();
    private List<PromotionContract.PromotionItem> promotions;
    private PromotionContract.PromotionCategoryInfo category;
    private final ConfigListener<PromotionCategory> categoryCallback = new ConfigListener<PromotionCategory>() {
        @Override
        public void onError(ApiResult error) {
            ResultDispatcher.dispatchResult(getView(), error);
        }

        @Override
        public void onSuccess(PromotionCategory category) {
            promotions = toPromotionItems(category.getPromotions());
            // The qualified name is needed because the parameter named category hides the field.
            PromotionListPresenter.this.category = toCategoryInfo(category);

            // The list is shown before the header, both on this path and in bindView.
            if (isAttached()) {
                getView().showPromotions(promotions);
                getView().showCategoryInfo(PromotionListPresenter.this.category);
            }
        }
    };

    private PromotionContract.PromotionCategoryInfo toCategoryInfo(PromotionCategory category) {
        return new PromotionContract.PromotionCategoryInfo(category.getName(), category.getTerms());
    }

    private List<PromotionContract.PromotionItem> toPromotionItems(List<Promotion> promotions) {
        List<PromotionContract.PromotionItem> result = new ArrayList<>();

        // Expects a non-null promotion list. Each item carries the model's name, its subtitle, its
        // text passed through FormatUtils.identity, and its id.
        for (Promotion promotion : promotions) {
            String promotionText = FormatUtils.identity(promotion.getText());
            PromotionContract.PromotionItem item = new PromotionContract.PromotionItem(promotion.getPromotionName(),
                    promotion.getPromotionSubtitle(), promotionText, promotion.getPromotionId());
            result.add(item);
            promotionsByItem.put(item, promotion);
        }

        return result;
    }

    @Override
    public void loadCategory(int id) {
        categorySource.getCategory(id, categoryCallback);
    }

    protected void bindView(PromotionContract.PromotionView view) {
        // Both parts are set together in onSuccess, so both stay null until the first category
        // arrives, and nothing is shown on attach before then.
        if (promotions != null && category != null) {
            view.showPromotions(promotions);
            view.showCategoryInfo(category);
        }
    }

    protected void unbindView(PromotionContract.PromotionView view) {

    }

    @Override
    protected void onAttach(PromotionContract.PromotionView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(PromotionContract.PromotionView view) {
        unbindView(view);
    }
}
