/*
 * Builds the promotion categories after the configuration loads. It takes the category list from
 * the configuration, indexes it by id and marks the visited ones. It then fetches promotions from
 * the PromotionSource and attaches each promotion to every category it names. Results go out
 * through the base class's notifySuccess or notifyError to listeners added while categories is
 * null. Single-category requests wait in pending as CategoryPromotionListener wrappers, and
 * resultCallback answers them all together.
 */
package unnamed;

import android.util.SparseArray;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;
import com.zaltanor.androidnative.model.cdn.promotion.PromotionCategory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PromotionCategoryRepository extends ConfigDependentRequest<List<PromotionCategory>> implements PromotionCategoryListener {
	private SparseArray<PromotionCategory> categoriesById = new SparseArray<PromotionCategory>();
    private List<PromotionCategory> categories;
    /**
     * Read only in buildCategories, so an updateVisited call affects only categories built after
     * it.
     */
    private Set<String> visitedIds = new HashSet<String>();
    /**
     * Guarded by its own lock and cleared after each answer, so each queued request is called back
     * at most once.
     */
    private final List<CategoryPromotionListener> pending = new ArrayList<CategoryPromotionListener>();

    private ConfigListener<List<PromotionCategory>> resultCallback = new ConfigListener<List<PromotionCategory>>() {
        @Override
        public void onError(ApiResult error) {
            synchronized (pending) {
                for (CategoryPromotionListener l : pending) {
                    l.onError(error);
                }
                pending.clear();
            }
        }

        @Override
        public void onSuccess(List<PromotionCategory> object) {
            synchronized (pending) {
                for (CategoryPromotionListener l : pending) {
                    l.onSuccess(object);
                }
                pending.clear();
            }
        }
    };

    private PromotionCategory findCategory(int categoryId) {
        return categoriesById.get(categoryId);
    }

	private List<PromotionCategory> buildCategories(Configuration configuration, List<Promotion> promotions) {
        categories = configuration.getPromotionsCategories();

        for (PromotionCategory category : categories) {
            categoriesById.put(category.getId(), category);
        }

        // Visited flags are applied after indexing. Ids are compared as strings: a category with
        // id 7 matches the stored entry "7".
        for (PromotionCategory category : categories) {
            if (visitedIds.contains(String.valueOf(category.getId()))) {
                category.setVisited();
            }
        }
		addPromotions(promotions);

		return categories;
	}

	private void addPromotions(List<Promotion> promotions) {
		if (promotions != null) {
			for (Promotion promotion : promotions) {
				// A promotion that names categories 2 and 9 is added to both. Ids that match no
				// category in the configuration are skipped.
				for (int categoryId : promotion.getPromotionCategoryIds()) {
					PromotionCategory category = categoriesById.get(categoryId);
					if (category != null) {
						category.addPromotion(promotion);
					}
				}
			}
		}
	}

	@Override
	public void getCategory(int categoryId, ConfigListener<PromotionCategory> result) {
        synchronized (pending) {
            pending.add(new CategoryPromotionListener(categoryId, result));
            // The shared resultCallback is passed on every call. After its first answer clears
            // pending, any later call finds the list empty and does nothing.
            getCategories(resultCallback);
        }
	}

	@Override
	public void getCategories(ConfigListener<List<PromotionCategory>> result) {
        if (categories == null) {
            addListener(result);
        } else {
            result.onSuccess(categories);
        }
	}

	@Override
	protected void onConfigurationLoaded(Configuration configuration) {
        // Categories are built only after promotions arrive, so a failure to load promotions
        // reaches category listeners as their error.
        ServiceLocator.getPromotionSource().getPromotions(new PromotionLoadCallback(configuration));
	}

    @Override
    public void updateVisited(PromotionCategory category) {
        String id = String.valueOf(category.getId());
        if (category.isVisited()) {
            visitedIds.add(id);
        } else {
            visitedIds.remove(id);
        }
    }

    /**
     * Wraps a caller that wants one category and holds it through a WeakReference, so a caller
     * that has already been collected is skipped. On success the caller gets the category with
     * this id, or null if no category has it.
     */
    class CategoryPromotionListener implements ConfigListener<List<PromotionCategory>> {
        private final WeakReference<ConfigListener<PromotionCategory>> callbackRef;
        private final int id;

        CategoryPromotionListener(int id, ConfigListener<PromotionCategory> callback) {
            this.id = id;
            callbackRef = new WeakReference<ConfigListener<PromotionCategory>>(callback);
        }

        @Override
        public void onError(ApiResult error) {
            ConfigListener<PromotionCategory> l = callbackRef.get();
            if (l != null) {
                l.onError(error);
            }
        }

        @Override
        public void onSuccess(List<PromotionCategory> object) {
            ConfigListener<PromotionCategory> l = callbackRef.get();
            if (l != null) {
                l.onSuccess(findCategory(id));
            }
        }
    }

	/**
	 * Keeps the configuration from onConfigurationLoaded until the promotions arrive, then builds
	 * and publishes the categories.
	 */
	class PromotionLoadCallback implements ConfigListener<List<Promotion>> {
		private final Configuration configuration;

		PromotionLoadCallback(Configuration configuration) {
			this.configuration = configuration;
		}

		@Override
		public void onError(ApiResult error) {
			notifyError(error);
		}

		@Override
		public void onSuccess(List<Promotion> promotions) {
			notifySuccess(buildCategories(configuration, promotions));
		}

	}
}
