/*
 * Declares the promotion tile: the presenter loads and opens a promotion by id, and the view shows
 * its title, subtitle and image or hides itself.
 */
package unnamed;

public interface PromotionTileContract {
	interface TilePresenterContract extends Presenter<TileViewContract> {
		void loadPromotion(final int promotionId);
		void openPromotion();
	}

	interface TileViewContract extends BaseView {
		void setPromotionTitle(String name);
		void showPromotionInfo(int promotionId);
		void setPromotionSubtitle(String subtitle);
		void setPromotionImage(String imageUrl);
		void hidePromotion();
	}
}
