/*
 * Declares a game catalog. Games, single games and launch URLs arrive asynchronously through
 * ConfigListener callbacks, while line counts, reel-row sizes, volatilities and the return URL are
 * read directly. Observers can register for changes to single games and to the favourites list.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;

import java.util.List;
import java.util.Set;

public interface GameCatalog {
    void loadGames(ConfigListener<List<Game>> callback);

    interface FavoritesListener {
        void onFavoritesChanged(List<Game> favoriteGames);
    }

    void addFavoritesListener(FavoritesListener listener);

    void addGameListener(GameListener observer);

    void setFavorite(Game game, boolean favorite);

    void fetchGame(String gameUid, ConfigListener<Game> callback);

    Set<Integer> getLineCounts();

    void removeGameListener(GameListener observer);

    void fetchGameUrl(String gameId, ConfigListener<String> callback);

    Set<String> getReelRowSizes();

    List<Integer> getVolatilities();

    String getReturnUrl();

    interface GameListener {
        void onGameChanged(Game game);
    }
}
