/*
 * Publishes the promotion list from the loaded configuration, indexed by promotion id, and answers
 * requests for the whole list or for one promotion. List requests made before loading go to the
 * base class's listeners. Single requests wait in pending as PromotionIdListener wrappers, and
 * resultCallback answers them together, looking each id up with findPromotion.
 */
package unnamed;

import android.util.SparseArray;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PromotionRepository extends ConfigDependentRequest<List<Promotion>> implements PromotionSource {
	private final ConfigProvider configurationProvider = ServiceLocator.getConfigProvider();
    private SparseArray<Promotion> promotionsById = new SparseArray<Promotion>();
    private List<Promotion> promotions;
    /**
     * Guarded by its own lock and cleared after each answer, so each queued request is called back
     * at most once.
     */
    private final List<PromotionIdListener> pending = new ArrayList<PromotionIdListener>();

    private ConfigListener<List<Promotion>> resultCallback = new ConfigListener<List<Promotion>>() {
        @Override
        public void onError(ApiResult error) {
            synchronized (pending) {
                for (PromotionIdListener l : pending) {
                    l.onError(error);
                }
                pending.clear();
            }
        }

        @Override
        public void onSuccess(List<Promotion> object) {
            synchronized (pending) {
                for (PromotionIdListener l : pending) {
                    l.onSuccess(object);
                }
                pending.clear();
            }
        }
    };

	private List<Promotion> buildPromotions(Configuration configuration) {
        // The list is built at most once; a second configuration load throws
        // IllegalStateException.
        if (promotions == null) {
            promotions = configuration.getPromotions();

            for (Promotion promotion : promotions) {
                promotionsById.put(promotion.getPromotionId(), promotion);
            }
        } else {
            throw new IllegalStateException("Error: reseting the promotions is not supported!");
        }

		return promotions;
	}

	public Promotion findPromotion(int promotionId) {
        // Id -1 picks a random promotion; for a list of five, any index from 0 to 4. Any other id
        // is looked up in promotionsById, which returns null when the id is absent.
        if (promotionId == -1) {
            return promotions.get(new Random().nextInt(promotions.size()));
        } else {
		    return promotionsById.get(promotionId);
        }
	}

	@Override
	public String getPromotionImageUrl(Promotion promotion) {
		return promotion.getImageUrl();
	}

	@Override
	public void getPromotion(int promotionId, ConfigListener<Promotion> result) {
        synchronized (pending) {
            pending.add(new PromotionIdListener(promotionId, result));
            // Passing resultCallback answers every queued id at once. This happens immediately
            // when promotions are already loaded, or later when onConfigurationLoaded publishes
            // them.
            getPromotions(resultCallback);
        }
	}

	@Override
	public void getPromotions(ConfigListener<List<Promotion>> result) {
        if (promotions == null) {
            addListener(result);
        } else {
            result.onSuccess(promotions);
        }
	}

	@Override
	protected void onConfigurationLoaded(Configuration configuration) {
		notifySuccess(buildPromotions(configuration));
	}

    /**
     * Holds the caller through a WeakReference and answers it with the promotion for its id. A
     * caller that has already been collected is skipped.
     */
    class PromotionIdListener implements ConfigListener<List<Promotion>> {
        private final WeakReference<ConfigListener<Promotion>> callbackRef;
        private final int id;

        public PromotionIdListener(int id, ConfigListener<Promotion> callback) {
            this.id = id;
            callbackRef = new WeakReference<ConfigListener<Promotion>>(callback);
        }

        @Override
        public void onError(ApiResult error) {
            ConfigListener<Promotion> l = callbackRef.get();
            if (l != null) {
                l.onError(error);
            }
        }

        @Override
        public void onSuccess(List<Promotion> object) {
            ConfigListener<Promotion> l = callbackRef.get();
            if (l != null) {
                l.onSuccess(findPromotion(id));
            }
        }
    }
}
