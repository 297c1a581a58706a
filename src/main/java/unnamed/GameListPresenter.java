/*
 * Presents the games of category -2 as a list of unique ids, and keeps that list in step with
 * favorite changes while a view is attached. The category is requested once, at construction. Its
 * games list is stored, and the ids are collected into gameIds, which render maps to a loading,
 * empty or filled state. A game change edits the stored games list in place, then clears gameIds
 * and rebuilds it from that list.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;

import java.util.ArrayList;
import java.util.List;

class GameListPresenter extends MvpPresenter<GameListContract.View>
        implements GameCatalog.GameListener, GameListContract.Presenter {
    /**
     * Null until the category loads; render treats null as still loading.
     */
    private List<String> gameIds;
    private GameCatalog gameService = ServiceLocator.getGameCatalog();
    private List<Game> games;

    GameListPresenter() {
        CategoryLoader service = ServiceLocator.getCategoryLoader();
        service.loadCategoryById(-2, categoryCallback);
    }

    private ConfigListener<Category> categoryCallback = new ConfigListener<Category>() {
        @Override
        public void onError(ApiResult error) {
            if (isAttached()) {
                GameListContract.View view = getView();
                view.showLoading();
            }
        }

        @Override
        public void onSuccess(Category result) {
            // collectGameIds starts gameIds afresh and returns that same list.
            gameIds = collectGameIds(result);

            if (isAttached()) {
                GameListContract.View view = getView();
                render(view);
            }
        }
    };

    private List<String> collectGameIds(Category result) {
        games = result.getGames();
        gameIds = new ArrayList<>();
        return collectIds(games);
    }

    private List<String> collectIds(List<Game> gameList) {
        for (Game game : gameList) {
            gameIds.add(game.getUniqueId());
        }
        return gameIds;
    }

    private void render(GameListContract.View view) {
        if (gameIds == null) {
            view.showLoading();
        } else if (gameIds.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showGames(gameIds);
        }
    }

    @Override
    protected void onAttach(GameListContract.View view) {
        // Listening starts on attach and stops on detach, so game changes made while detached are
        // not applied to the list.
        gameService.addGameListener(this);
        render(view);
    }

    @Override
    public void onGameChanged(Game game) {
        GameListContract.View view = getView();
        if (view != null && games != null) {
            if (game.isFavorite()) {
                // A game that becomes favorite is inserted at the front unless already present;
                // any other change removes it if present.
                if (!games.contains(game)) {
                    games.add(0, game);
                }
            } else {
                games.remove(game);
            }
            // collectIds appends to gameIds, so the list is cleared first to avoid duplicate ids.
            gameIds.clear();
            List<String> ids = collectIds(games);
            if (ids.isEmpty()) {
                view.showEmptyState();
            } else {
                view.showGames(ids);
            }

        }
    }

    @Override
    protected void onDetach(GameListContract.View view) {
        gameService.removeGameListener(this);
    }
}
