package unnamed;

import android.graphics.Color;
import android.util.SparseArray;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.menu.MenuData;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.FeaturedCategory;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Builds the category list from menu data, promotions and configuration, and adds two extra
 * categories: featured (id -1) and favourites (id -2). Lookups that arrive before menu data are
 * queued and answered once the categories are built from it.
 */
public class GameCategoryManager extends DataRequest<List<Category>>
                                 implements WeakObservable.ActivationListener,
                                            ConfigListener<MenuData>,
                                            CategoryLoader,
                                            GameCatalog.FavoritesListener {

    private static final Logger logger = LogUtils.getLogger(GameCategoryManager.class);
    private final MenuProvider menuService = ServiceLocator.getMenuProvider();
    private final ConfigProvider configService = ServiceLocator.getConfigProvider();
    private final PromotionSource promotionSource = ServiceLocator.getPromotionSource();

    private SparseArray<Category> categoriesById = new SparseArray<>();
    private Category favoritesCategory;
    private Category featuredCategory;
    private List<Category> categories;
    private List<Game> games;
    private List<Promotion> promotions;

    private final List<CategoryRequest> pendingRequests = new ArrayList<>();

    /**
     * Config is only requested after promotions succeed. So the order is always menu data, then
     * promotions, then config, then buildCategories.
     */
    private final ConfigListener<List<Promotion>> promotionsCallback =
            new ConfigListener<List<Promotion>>() {
        @Override
        public void onSuccess(List<Promotion> result) {
            promotions = result;
            configService.addListener(configCallback);
        }

        @Override
        public void onError(ApiResult error) {
            GameCategoryManager.this.onError(error);
        }
    };

    private final ConfigListener<Configuration> configCallback = new ConfigListener<Configuration>() {
        @Override
        public void onSuccess(Configuration result) {
            // Without featured data, featuredCategory is null, so id -1 resolves to null and new
            // games are not collected anywhere extra.
            FeaturedCategory featuredData = result.getFeaturedCategory();

            if (featuredData == null) {
                featuredCategory = null;
            } else {
                // Id -1 must match the reserved case in findCategoryById. Color.parseColor throws
                // IllegalArgumentException on a colour string it cannot parse.
                featuredCategory = new Category(
                        featuredData.getName(),
                        -1,
                        Color.parseColor(featuredData.getColor()),
                        featuredData.getOrderIndex() // Use the configured order
                );
            }

            notifySuccess(buildCategories());
            // Queued lookups are answered once the categories are built.
            synchronized (pendingRequests) {
                for (CategoryRequest pending: pendingRequests) {
                    pending.onSuccess(categories);
                }
                pendingRequests.clear();
            }
        }

        @Override
        public void onError(ApiResult error) {
            GameCategoryManager.this.onError(error);
        }
    };

    /**
     * Id -2 is the reserved id for this category. Its games come only from onFavoritesChanged,
     * replaced with whatever list the catalog sends.
     */
    public GameCategoryManager() {
        favoritesCategory = new Category(
                null,
                -2,
                Color.BLACK,
                0
        );
        ServiceLocator.getGameCatalog().addFavoritesListener(this);
    }

    @Override
    public void loadCategories(ConfigListener<List<Category>> callback) {
        // categories is null before the first menu response and again after any error, so such
        // calls go through addListener instead of answering at once.
        if (categories == null) {
            this.addListener(callback, this);
        } else {
            callback.onSuccess(categories);
        }
    }

    /**
     * The result is the category holding the game with this unique id.
     */
    @Override
    public void loadCategoryByGameId(String gameId, ConfigListener<Category> callback) {
        // Find the category that contains the game with the requested id
        Category category = findCategoryByGameId(gameId);

        if (category != null) {
            callback.onSuccess(category);
        } else {
            // This category was not found
            // Append this callback to a pending pendingRequests; actions are performed
            // when menu info is received
            synchronized (pendingRequests) {
                // The request waits until the categories are next built or an error. Each miss
                // triggers a fresh menu round.
                pendingRequests.add(new CategoryRequest(gameId, callback));
                // Request menu data
                menuService.getMenu(this);
            }
        }
    }

    /**
     * Returns the first category in list order that holds a game with this unique id, or null
     * before the categories are loaded. A game listed under several categories only ever yields
     * the first.
     */
    private Category findCategoryByGameId(String gameId){
        if (categories == null) {
            return null;
        }
        for(Category category: categories){
            for(Game g:category.getGames()){
                if(g.getUniqueId().equals(gameId)){
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public void loadCategoryById(int id, ConfigListener<Category> callback) {
        // Find category object with the requested id
        Category category = findCategoryById(id);

        if (category != null) {
            callback.onSuccess(category);
        } else {
            // This category was not found
            // Append this callback to a pending pendingRequests; actions are performed
            // when menu info is received
            synchronized (pendingRequests) {
                pendingRequests.add(new CategoryRequest(id, callback));
                // Request menu data
                menuService.getMenu(this);
            }
        }
    }

    /**
     * -2 and -1 are reserved ids. All other ids resolve only through categoriesById, which is
     * filled in buildCategories.
     */
    private Category findCategoryById(int id) {
        Category category;
        switch (id) {
            case -2: category = favoritesCategory;
                break;
            case -1: category = featuredCategory;
                break;
            default: category = categoriesById.get(id);
                break;
        }
        return category;
    }

    /**
     * Runs once per category id of the game. A new game is added to featuredCategory only once,
     * however many ids it is listed under. The empty name or id check applies only when the
     * category id is known, and on failure it also skips the featured step.
     */
    private void addGameToCategory(Game game, int categoryId) {
        Category category = categoriesById.get(categoryId);

        if (category != null) {
            logger.trace("GAME ID'S ["+categoryId+"] GAME NAME: "+game.getName());
            String gameName = game.getName();
            String gameId = game.getUniqueId();
            if(StringUtils.isEmpty(gameName) || StringUtils.isEmpty(gameId)) {
                logMissingDetails(game);
                return;
            }
            category.addGame(game);
        }

        if (game.isNewGame() && featuredCategory != null && !featuredCategory.getGames().contains(game)) {
            // Add a reference for this game to the featured category
            featuredCategory.addGame(game);
        }

    }

    /**
     * Order matters. Featured is appended before the map is filled so id -1 is also indexed.
     * Sorting happens before games are assigned. Promotions are applied before empty categories
     * are dropped, so a promoted category with no games still disappears. Missing or empty menu
     * categories yield a new empty list.
     */
    private List<Category> buildCategories() {
        List<Category> result;
        if (this.categories == null || this.categories.isEmpty()) {
            logger.error("No Categories available");
            result = new ArrayList<>();
        } else {
            // The menu provider hands back the same lists on every round, already built once:
            // drop the earlier featured category and the games assigned before.
            categories.remove(categoriesById.get(-1));
            for (Category category : categories) {
                category.getGames().clear();
            }
            if (featuredCategory!=null) {
                this.categories.add(featuredCategory);
            }
            // Add categories in the categoriesById map for faster access by id
            for (Category category : categories) {
                categoriesById.put(category.getId(), category);
            }
            // Sorting with featured already in the list places it by the same ordering as the menu
            // categories.
            Collections.sort(categories);
            assignGamesToCategories();
            applyPromotions();
            removeEmptyCategories();
            result = categories;
        }
        return result;
    }

    private void logMissingDetails(Game game){
        logger.error("Game is missing some details; name = "+game.getName()+
                "; uniqueId = "+game.getUniqueId()+
                "; image = "+game.getImageUrl()+
                "; description = "+game.getDescription());
    }

    /**
     * With no games, nothing is assigned and no category is sorted, so removeEmptyCategories will
     * then drop every category.
     */
    private void assignGamesToCategories() {
        if (games == null || games.isEmpty()) {
            logger.error("Games list is null");
        } else {
            for (Game game : games) {
                if (game.getCategoryIds() == null) {
                    logger.error("Game " + game.getName() + " does not contain category id's");
                    continue;
                }
                for (int categoryId : game.getCategoryIds()) {
                    addGameToCategory(game, categoryId);
                }
            }
            // Now that each category got its list of games, sort them
            for (Category category : categories) {
                category.sortGames();
            }
        }
    }

    private void removeEmptyCategories() {
        // Iterates a copy so removing from categories inside the loop does not throw
        // ConcurrentModificationException.
        Category categoryArray[] = categories.toArray(new Category[0]);
        for (Category category : categoryArray) {
            if (category.getGames().isEmpty()) {
                categories.remove(category);
                categoriesById.remove(category.getId());
            }
        }
    }

    private void applyPromotions() {
        if (promotions == null) {
            logger.info("Promotions are null");
        } else {
            // Attach each promotion to its categories
            for (Promotion promotion : promotions) {
                // Ids go through findCategoryById, so promotions can also target -1 and -2.
                // Unknown ids are ignored.
                for (int categoryId : promotion.getCategoryIds()) {
                    Category category = findCategoryById(categoryId);
                    if (category != null) {
                        category.setPromotion(promotion);
                    }
                }
            }
        }
    }

    /**
     * Returns the colour of the first category containing the game. Returns
     * Color.BLACK when no category holds it, as before the categories are loaded.
     */
    @Override
    public int getGameColor(Game game) {
        if (categories == null) {
            return Color.BLACK;
        }
        for (Category category : categories) {
            if (category.getGames().contains(game)) {
                return category.getColor();
            }
        }
        return Color.BLACK;
    }

    /*
     Activation callback
      */
    @Override
    public void onActivated() {
        menuService.getMenu(this);
    }

    @Override
    public void onError(ApiResult error) {
        notifyError(error);
        // Reset so later loadCategories calls go back to addListener. Every queued lookup gets the
        // same error and the queue is emptied.
        this.categories = null;
        synchronized (pendingRequests) {
            for (CategoryRequest pending: this.pendingRequests) {
                pending.onError(error);
            }
            pendingRequests.clear();
        }
    }

    @Override
    public void onSuccess(MenuData menuData) {
        this.games = menuData.getGames();
        // The raw menu lists are kept. Featured, sorting and game assignment are only applied
        // later, when config arrives.
        this.categories = menuData.getCategories();

        // Request promotions data; queued lookups are answered when config arrives.
        promotionSource.getPromotions(promotionsCallback);
    }


    /**
     * Holds the caller weakly, so a queued lookup does not keep it alive. A collected caller gets
     * nothing. A null gameId selects lookup by categoryId, which is 0 for the game id
     * constructor.
     */
    class CategoryRequest implements ConfigListener<List<Category>> {
        private final WeakReference<ConfigListener<Category>> callbackRef;
        private final String gameId;
        private final int categoryId;

        CategoryRequest(int categoryId,
                        ConfigListener<Category> callback) {
            this.categoryId = categoryId;
            this.gameId = null;
            callbackRef = new WeakReference<>(callback);
        }

        CategoryRequest(String gameId,
                        ConfigListener<Category> callback) {
            this.categoryId = 0;
            this.gameId = gameId;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(List<Category> categories) {
            ConfigListener<Category> callback = callbackRef.get();

            // The categories argument is unused; lookups read the manager's current fields.
            Category category =
                    gameId == null ? findCategoryById(categoryId) : findCategoryByGameId(gameId);

            if (callback != null) {
                // category may be null here and is passed on as a successful null result.
                callback.onSuccess(category);
            }
        }

        @Override
        public void onError(ApiResult error) {
            ConfigListener<Category> callback = callbackRef.get();
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    @Override
    public void onFavoritesChanged(List<Game> games) {
        favoritesCategory.setGames(games);
    }
}
