package unnamed;

import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.util.List;

public interface PromotionSource {
	void getPromotion(int promotionId, ResultCallback<Promotion> result);

	void getPromotions(ResultCallback<List<Promotion>> result);
	
	String getPromotionUrl(Promotion object);
}
