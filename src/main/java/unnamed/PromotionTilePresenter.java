/*
 * Loads one promotion from the promotion source and shows its name, subtitle and image on the tile
 * view. A successful load is cached, so a view attached later gets the same content in bindView,
 * while a view attached before any success is hidden. A load error hides the tile only if a view
 * is attached at that moment.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

public class PromotionTilePresenter extends MvpPresenter<PromotionTileContract.TileViewContract> implements PromotionTileContract.TilePresenterContract {
	/**
	 * Taken from the last loaded promotion rather than from the id requested; it stays 0 until a
	 * load succeeds, and openPromotion passes it as is.
	 */
	private int promotionId;
	private Promotion promotion;
    private PromotionSource promotionSource = ServiceLocator.getPromotionSource();

	private ConfigListener<Promotion> promotionCallback = new ConfigListener<Promotion>() {
		@Override
		public void onError(ApiResult error) {
			if (isAttached()) {
				getView().hidePromotion();
			}
		}

		@Override
		public void onSuccess(Promotion value) {
			promotionId = value.getPromotionId();
			promotion = value;
			if (isAttached()) {
				getView().setPromotionTitle(promotion.getPromotionName());
				getView().setPromotionSubtitle(value.getPromotionSubtitle());

				String imageUrl = promotionSource.getPromotionImageUrl(value);
				getView().setPromotionImage(imageUrl);
			}
		}
	};

	@Override
	public void openPromotion() {
		if (isAttached()) {
			getView().showPromotionInfo(promotionId);
		}
	}

	/**
	 * Fetches the promotion with the given id and shows it on the view when loaded.
	 */
	@Override
	public void loadPromotion(int promotionId) {
		promotionSource.getPromotion(promotionId, promotionCallback);
	}

	protected void bindView(final PromotionTileContract.TileViewContract view) {
		if (promotion != null) {
			view.setPromotionTitle(promotion.getPromotionName());
			view.setPromotionSubtitle(promotion.getPromotionSubtitle());
			view.setPromotionImage(promotionSource.getPromotionImageUrl(promotion));
		} else {
			view.hidePromotion();
		}
	}

	protected void unbindView(final PromotionTileContract.TileViewContract view) {}
	@Override
	protected void onAttach(final PromotionTileContract.TileViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final PromotionTileContract.TileViewContract view) {
		unbindView(view);
	}
}
