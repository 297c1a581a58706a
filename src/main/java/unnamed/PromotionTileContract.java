package unnamed;

public interface PromotionTileContract {
	/**
	 * Presenter for one promotion tile, keyed by promotion id.
	 */
	interface TilePresenterContract extends MvpPresenter<TileViewContract> {
		void loadPromotion(final int promotionId);
		void openPromotion();
	}

	interface TileViewContract extends BaseView {
		void setPromotionTitle(String name);
		void setVisibility2(int visibility);
		void setPromotionSubtitle(String subtitle);
		void setPromotionImage(String imagePath);
		void hidePromotion();
	}
}
