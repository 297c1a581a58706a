/*
 * Frame layout for a promotion tile whose own visibility follows its image view. The image reports
 * visibility changes through the listener and the tile copies them, so hiding the image hides the
 * whole tile.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.promotiontile.PromotionImageView;

public class PromotionTileLayout extends FrameLayout implements PromotionImageView.VisibilityListener {

	private PromotionImageView imageView;

	public PromotionTileLayout(Context context) {
		super(context);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		inflate(context, R.layout.merge_promotion_tile, this);
		imageView = findViewById(R.id.promotion_image);
		imageView.setVisibilityListener(this);
	}

	@Override
	public void onVisibilityChanged(int visibility) {
		setVisibility(visibility);
	}

	/**
	 * Passes the id straight to the image view.
	 */
	public void setPromotion(int promotionId) {
		imageView.setPromotion(promotionId);
	}

}
