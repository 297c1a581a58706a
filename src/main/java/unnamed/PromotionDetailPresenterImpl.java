/*
 * Loads one promotion on request and keeps its name, text and coupon code in a PromotionDetail. It
 * shows that detail on the attached view and on every later attach. Copying the coupon hands the
 * stored code to the view, or null before a promotion has loaded.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

public class PromotionDetailPresenterImpl extends DismissablePresenter<PromotionDetailContract.PromotionDetailView> implements PromotionDetailContract.PromotionDetailPresenter {

    private final PromotionSource promotionSource = ServiceLocator.getPromotionSource();
    private PromotionDetailContract.PromotionDetail promotion;
    private final ConfigListener<Promotion> promotionCallback = new ConfigListener<Promotion>() {
        @Override
        public void onError(ApiResult error) {
            // Errors go to whatever view is current at that moment and are not stored, so a view
            // that attaches later shows nothing for them.
            ResultDispatcher.dispatchResult(getView(), error);
        }

        @Override
        public void onSuccess(Promotion promotion) {
            // The result is stored for bindView on the next attach, and shown on the view already
            // attached, if any.
            PromotionDetailContract.PromotionDetail detail = toDetail(promotion);
            PromotionDetailPresenterImpl.this.promotion = detail;
            PromotionDetailContract.PromotionDetailView view = getView();
            if (view != null) {
                bindView(view);
            }
        }
    };

    /**
     * Also assigns the outer field itself, so the presenter's promotion is already set by the time
     * onSuccess stores the result.
     */
    private PromotionDetailContract.PromotionDetail toDetail(Promotion promotion) {
        this.promotion = new PromotionDetailContract.PromotionDetail(promotion.getPromotionName(),
                promotion.getText(), promotion.getCouponCode());
        return this.promotion;
    }

    @Override
    public void loadPromotion(int id) {
        promotionSource.getPromotion(id, promotionCallback);
    }

    protected void bindView(PromotionDetailContract.PromotionDetailView view) {
        // Before a promotion has loaded, attaching shows nothing.
        if (promotion != null) {
            view.showPromotion(promotion);
        }
    }

    protected void unbindView(PromotionDetailContract.PromotionDetailView view) {

    }

    @Override
    protected void onAttach(PromotionDetailContract.PromotionDetailView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(PromotionDetailContract.PromotionDetailView view) {
        unbindView(view);
    }

    @Override
    public void onCouponCopyClicked() {
        PromotionDetailContract.PromotionDetailView view = getView();
        if (view != null) {
            // Passes null when no promotion has loaded yet.
            view.copyCoupon(promotion == null ? null : promotion.couponCode);
        }
    }
}
