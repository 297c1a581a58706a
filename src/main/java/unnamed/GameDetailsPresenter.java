/*
 * Loads one game's details for the info screen in two steps. load fetches the game, then onSuccess
 * loads its category, by the given category id or, when that id is 0, by the game's unique id.
 * renderGame shows the game, category and balance together, and only after categoryCallback has
 * stored the category. Errors from either step stop the loading indicator, show the game as
 * unavailable and pass the result to ResultDispatcher.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.connection.LocaleInfo;
import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import org.apache.logging.log4j.Logger;

public class GameDetailsPresenter extends DismissablePresenter<GameInfoContract.View>
        implements ConfigListener<Game>, GameInfoContract.Presenter {
    private final Logger logger = LogUtils.getLogger(GameDetailsPresenter.class);
    private final GameCatalog gameService = ServiceLocator.getGameCatalog();
    private final CategoryLoader categoryLoader = ServiceLocator.getCategoryLoader();
    private final ValueStore valueStore = ServiceLocator.getValueStore();
    private final LobbyConnection lobbyConnection = ServiceLocator.getLobbyConnection();
    private Game game;
    private Category category;
    private double balance;
    private int categoryId;
    private String currencyCulture;
    /**
     * Kept in a field so the same listener serves both category lookups in onSuccess.
     */
    private ConfigListener<Category> categoryCallback = new ConfigListener<Category>() {
        @Override
        public void onError(ApiResult error) {
            resetLoading();
            ResultDispatcher.dispatchResult(getView(), error);
        }

        @Override
        public void onSuccess(Category result) {
            // A missing category does not block the screen: a placeholder Category carrying the
            // requested categoryId is rendered in its place.
            if (result == null) {
                logger.warn("Category for game " + game.getUniqueId() + " not found");
                result = new Category("???", categoryId, 0 ,0);
            }
            category = result;
            GameInfoContract.View view = getView();
            if (view != null) {
                renderGame(view);
            }
        }
    };

    private void renderGame(GameInfoContract.View view) {
        // Needs both game and category to be set; the dimension joins reels and rows, so 5 reels
        // and 3 rows give "5x3".
        view.setLoading(false);
        int lines = game.getLines();
        String dimension = game.getReels() + "x" + game.getRows();
        String imagePath = game.getImageWideUrl();
        view.showGameInfo(category.getName(), game.getName(), dimension, lines, game.getDescription(), imagePath);
        // A balance of 0 or less, including the 0.0 default, shows the no-balance state.
        if (balance > 0) {
            view.setBalance(balance, currencyCulture);
        } else {
            view.showNoBalance();
        }
    }

    private void resetLoading() {
        GameInfoContract.View view = getView();
        if (view != null) {
            view.setLoading(false);
            view.showGameUnavailable();
        }
    }

    @Override
    public void onError(ApiResult apiResult) {
        resetLoading();
        ResultDispatcher.dispatchResult(getView(), apiResult);
    }

    @Override
    protected void onAttach(GameInfoContract.View view) {
        // Attaching after both loads have finished renders at once; otherwise the view shows
        // loading until categoryCallback renders.
        if (category != null && game != null) {
            renderGame(view);
        } else {
            view.setLoading(true);
        }
    }

    @Override
    protected void onDetach(GameInfoContract.View view) {

    }

    @Override
    public void onSuccess(Game game) {
        this.game = game;
        if (categoryId == 0) {
            categoryLoader.loadCategoryByGameId(game.getUniqueId(), categoryCallback);
        } else {
            categoryLoader.loadCategoryById(categoryId, categoryCallback);
        }
    }

    @Override
    public void load(String uniqueId, int categoryId) {
        this.categoryId = categoryId;
        gameService.fetchGame(uniqueId, this);
        // The value stored for this game's unique id serves as its balance.
        balance = valueStore.getValue(uniqueId);
        BaseData data = lobbyConnection.getData();
        // currencyCulture stays unset when there is no connection data or no locale.
        if (data != null) {
            LocaleInfo locale = data.getLocaleInfo();
            if (locale != null) {
                currencyCulture = locale.getLanguageCultureName();
            }
        }
    }

    @Override
    public void refresh() {
        // refresh does not reload anything; it only asks the view to show its retry state.
        GameInfoContract.View view = getView();
        if (view != null) {
            view.showRetry();
        }
    }
}
