/*
 * Contract for asynchronous access to promotions, singly by id or as a list, and for the image URL
 * of a promotion.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.util.List;

public interface PromotionSource {
	void getPromotion(int promotionId, ConfigListener<Promotion> result);

	void getPromotions(ConfigListener<List<Promotion>> result);
	
	String getPromotionImageUrl(Promotion promotion);
}
