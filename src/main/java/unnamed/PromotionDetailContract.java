package unnamed;

public interface PromotionDetailContract {

    /**
     * Fields shown by the detail view, where couponCode is taken as given by the promotion.
     */
    class PromotionDetail {

        public String name;
        public String text;
        public String couponCode;

        public PromotionDetail(String name, String text, String couponCode) {
            this.name = name;
            this.text = text;
            this.couponCode = couponCode;
        }

    }

    interface PromotionDetailPresenter extends ClosablePresenter<PromotionDetailView> {


        void loadPromotion(int id);

        void onCouponCopyClicked();
    }

    /**
     * ResultView lets load errors be dispatched to this view.
     */
    interface PromotionDetailView extends ClosableView, ResultView {

        void showPromotion(PromotionDetail promotion);

        /**
         * Puts the coupon code on the clipboard and closes the spinner; with no code nothing is copied
         */
        void copyCoupon(String couponCode);
    }
}
