/*
 * Declares a promo view that either shows one message or closes, and a presenter that chooses
 * entry or exit promos.
 */
package unnamed;

public interface PromoContract {
    enum PromoType {
        ENTRY,
        EXIT
    }

    interface PromoView extends ClosableView {
        void showPromoMessage(String message);
    }

    interface PromoPresenter extends ClosablePresenter<PromoContract.PromoView> {
        void setPromoType(PromoContract.PromoType type);
    }
}
