package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

/**
 * Keeps the last loaded promotion so a view attached later is filled from it without a second
 * fetch.
 */
public class PromotionTilePresenter extends MvpPresenter<PromotionTileContract.TileViewContract> implements PromotionTileContract.TilePresenterContract {
	private int promotionId;
	private Promotion promotion;
    private PromotionSource imageResolver = ServiceLocator.getPromotionSource();

	/**
	 * Results can arrive while no view is attached; the promotion is still stored so bindView can
	 * replay it.
	 */
	private ConfigListener<Promotion> promotionCallback = new ConfigListener<Promotion>() {
		@Override
		public void onError(ApiResult error) {
			if (isAttached()) {
				((PromotionTileContract.TileViewContract) getView()).hidePromotion();
			}
		}

		@Override
		public void onSuccess(Promotion value) {
			// The id comes from the returned promotion, so openPromotion uses what was loaded, not
			// what was requested.
			promotionId = value.getPromotionId();
			promotion = value;
			if (isAttached()) {
				((PromotionTileContract.TileViewContract) getView()).setPromotionTitle(promotion.getPromotionName());
				((PromotionTileContract.TileViewContract) getView()).setPromotionSubtitle(value.getPromotionSubtitle());

				String imageUrl = imageResolver.getPromotionUrl(value);
				((PromotionTileContract.TileViewContract) getView()).setPromotionImage(imageUrl);
			}
		}
	};

	@Override
	public void openPromotion() {
		if (isAttached()) {
			((PromotionTileContract.TileViewContract) getView()).showPromotionInfo(promotionId);
		}
	}

	/**
	 * Fetches the promotion with the given id and shows it on the view when loaded.
	 */
	@Override
	public void loadPromotion(int promotionId) {
		imageResolver.getPromotion(promotionId, promotionCallback);
	}

	protected void bindView(final PromotionTileContract.TileViewContract view) {
		// Until a fetch succeeds the tile stays hidden.
		if (promotion != null) {
			view.setPromotionTitle(promotion.getPromotionName());
			view.setPromotionSubtitle(promotion.getPromotionSubtitle());
			view.setPromotionImage(imageResolver.getPromotionUrl(promotion));
		} else {
			view.hidePromotion();
		}
	}

	protected void unbindView(final PromotionTileContract.TileViewContract view) {}
	@Override
	protected void onAttach(final PromotionTileContract.TileViewContract view) {
		bindView((PromotionTileContract.TileViewContract) view);
	}

	@Override
	protected void onDetach(final PromotionTileContract.TileViewContract view) {
		unbindView((PromotionTileContract.TileViewContract) view);
	}
}
