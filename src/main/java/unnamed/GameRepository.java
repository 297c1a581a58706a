/*
 * Loads the game list from the menu provider on activation, indexes it by unique id and collects
 * sorted volatilities, then answers waiting listeners through the DataRequest base. Single-game
 * and launch-URL lookups are queued and resolved by first loading the games, so they read the
 * index built in onSuccess. Favourites live in a local list kept in step with each game's
 * favourite flag. Login restores them from the account session, logout clears them, and each
 * change is pushed to the game and favourites listeners. Launch URLs are built from the configured
 * game path, with a session token when a user is logged in.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.game.Token;
import com.zaltanor.androidnative.model.api.menu.MenuData;
import com.zaltanor.androidnative.model.api.user.UserData;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.Logger;

public class GameRepository extends DataRequest<List<Game>> implements WeakObservable.ActivationListener,
        ConfigListener<MenuData>, GameCatalog,
        AccountSession.StateListener {

    private static final Logger logger = LogUtils.getLogger(GameRepository.class);
    /**
     * Null until the first menu response, and loadGames uses that null to choose between waiting
     * and answering at once. getLineCounts and getReelRowSizes iterate it directly, so they
     * require the games to be loaded.
     */
    private List<Game> games;
    /**
     * Keyed by getUniqueId and rebuilt from scratch by indexGames on each menu response.
     * fetchGame, URL building and favourite restore all look games up here.
     */
    private final HashMap<String, Game> gamesById = new HashMap<>();
    /**
     * Holds distinct positive volatilities in ascending order and is refilled by indexGames.
     * getVolatilities hands out this same list.
     */
    private final List<Integer> volatilities = new ArrayList<>();

    private final ConfigProvider configService = ServiceLocator.getConfigProvider();
    private final MenuProvider menuService = ServiceLocator.getMenuProvider();
    private final LobbyConnection lobbyConnection = ServiceLocator.getLobbyConnection();
    private final AccountSession userSession = ServiceLocator.getAccountSession();
    /**
     * Ordered with the most recently favourited game first. setFavoriteLocal removes a game before
     * reinserting it at index 0, so each game appears at most once.
     */
    private final List<Game> favoriteGames = new ArrayList<>();
    /**
     * Holds pending fetchGame calls. gameRequestsCallback answers and clears them together when
     * the games result or an error arrives.
     */
    private final List<GameRequest> gameRequests = new ArrayList<>();
    private final List<UrlRequest> urlRequests = new ArrayList<>();
    private final WeakSet<GameCatalog.GameListener> gameListeners = new WeakSet<>();
    private final WeakSet<GameCatalog.FavoritesListener> favoritesListeners = new WeakSet<>();

    /**
     * One callback serves the whole queue and is handed to loadGames on every fetchGame call.
     * After a delivery has emptied the queue, any further delivery finds nothing to answer.
     */
    private ConfigListener<List<Game>> gameRequestsCallback = new ConfigListener<List<Game>>() {
        @Override
        public void onSuccess(List<Game> result) {
            // The same lock guards adding in fetchGame, so a request cannot be added in the middle
            // of a drain and then cleared without an answer.
            synchronized (gameRequests) {
                for (GameRequest request : gameRequests) {
                    request.onSuccess(result);
                }
                gameRequests.clear();
            }
        }

        @Override
        public void onError(ApiResult error) {
            synchronized (gameRequests) {
                for (GameRequest request : gameRequests) {
                    request.onError(error);
                }
                gameRequests.clear();
            }
        }
    };
    /**
     * Uses the same drain-and-clear pattern as gameRequestsCallback, for fetchGameUrl requests.
     */
    private ConfigListener<List<Game>> urlRequestsCallback = new ConfigListener<List<Game>>() {

        @Override
        public void onSuccess(List<Game> result) {
            synchronized (urlRequests) {
                for (UrlRequest request : urlRequests) {
                    request.onSuccess(result);
                }
                urlRequests.clear();
            }
        }

        @Override
        public void onError(ApiResult error) {
            synchronized (urlRequests) {
                for (UrlRequest request : urlRequests) {
                    request.onError(error);
                }
                urlRequests.clear();
            }
        }
    };

    public GameRepository() {
        // From construction on, login and logout drive restoreFavorites and clearFavorites.
        userSession.addStateListener(this);
    }

    @Override
    public void onActivated() {
        // Each activation requests the menu again, and onSuccess then re-indexes the games and
        // notifies waiting listeners.
        menuService.getMenu(this);
    }

    @Override
    public void loadGames(ConfigListener<List<Game>> callback) {
        // Before any games are set, the callback is queued with this object as activation
        // listener. After that it receives the cached list at once. An empty list set by onSuccess
        // is not null, so it is returned immediately.
        if (games == null) {
            addListener(callback, this);
        } else {
            callback.onSuccess(games);
        }
    }

    @Override
    public void addFavoritesListener(FavoritesListener listener) {
        synchronized (favoritesListeners) {
            favoritesListeners.add(listener);
        }
    }

    @Override
    public void addGameListener(GameListener listener) {
        synchronized (gameListeners) {
            gameListeners.add(listener);
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        // A restore only fills an empty favourites list and a clear only acts on a non-empty one,
        // so repeating the same state changes nothing.
        if (state.isLoggedIn()) {
            restoreFavorites();
        } else {
            clearFavorites();
        }
    }

    /**
     *
     * @param error - an apiResult error for the request
     */
    @Override
    public void onError(ApiResult error) {
        // Only forwards the error to waiting listeners. games and the index keep their previous
        // contents.
        notifyError(error);
    }

    /**
     * Sets the favorite state of a game, notifies the game listeners and the favorites listeners,
     * then stores the change in the account session
     * @param game - the game to update
     * @param favorite - the new favorite state
     */
    @Override
    public synchronized void setFavorite(final Game game, boolean favorite) {
        // The flag and the local list change before any listener runs, so onGameChanged and
        // onFavoritesChanged see the new state. The session update comes last, and a failure there
        // is only logged while the local change stays in place.
        game.setFavoriteState(favorite);
        setFavoriteLocal(game, favorite);
        notifyGameListeners(game);
        notifyFavoritesListeners();
        userSession.update(game.getUniqueId(), favorite, new AccountSession.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    logger.warn("Unable to set game "+game.getUniqueId()+" as favorited");
                }
            }
        });
    }

    /**
     * Indexes the received games and delivers them, or an error if there are none
     * @param menuData - the received menu data
     */
    @Override
    public void onSuccess(MenuData menuData) {
        // indexGames refills gamesById and volatilities and returns the same list it was given.
        this.games = indexGames(menuData.getGames());
        // A login that came before the games restores its favourites now.
        if (userSession.isLoggedIn()) {
            restoreFavorites();
        }

        // games has already been replaced at this point. If it is null, later loadGames calls wait
        // again; if it is empty, they receive the empty list even though an error is reported
        // here.
        if (games == null || games.isEmpty()) {
            notifyError(new ApiResult(ApiStatus.UNKNOWN_ERROR));
        } else {
            notifySuccess(games);
            // The resource cache starts listening only after a non-empty game list.
            ServiceLocator.getResourceCache().listenForConfig();
        }
    }

    /**
     *
     * @param gameUid - game id
     * @param callback - the game request call back
     */
    @Override
    public void fetchGame(String gameUid, ConfigListener<Game> callback) {
        // When games are already loaded, loadGames answers synchronously on this thread. The lock
        // is reentrant, so the drain runs inside this block and answers the new request at once.
        synchronized (gameRequests) {
            gameRequests.add(new GameRequest(gameUid, callback));
            loadGames(gameRequestsCallback);
        }
    }

    /**
     *
     * @return - returns a list of game line numbers
     */
    @Override
    public Set<Integer> getLineCounts() {
        // The TreeSet yields distinct counts in ascending order, so games with 20, 10 and 20 lines
        // give [10, 20].
        SortedSet<Integer> lines = new TreeSet<>();
        for(Game g:games){
            lines.add(g.getLines());
        }
        return lines;
    }

    /**
     * If game_path is not null, create game url
     * @param id - the game id
     * @return - the url formatted
     */
    private String buildGameUrl(String id) {
        // Builds an anonymous launch: forReal is false, and login and token become empty strings.
        return buildGameUrlFull(id, false, null, null);
    }

    private String buildGameUrlWithToken(String id, String userName, String token) {
        return buildGameUrlFull(id, true, userName, token);
    }

    /**
     *
     * @param id - game id
     * @param forReal - if is a real game
     * @param login - users login name
     * @param token - the session token
     * @return - the full game url, or null if it cannot be built
     */
    private String buildGameUrlFull(String id, boolean forReal, String login, String token) {
        String result;
        // Every missing piece, from an unknown id to an absent or malformed game path, yields null
        // instead of an exception.
        Game game = gamesById.get(id);
        if (game == null) {
            result = null;
        } else {
            GameConfig gameConfig = configService.getGameConfig();
            if (gameConfig == null) {
                result = null;
            } else {
                String gamePath = gameConfig.getGamePath();
                if (StringUtils.isEmpty(gamePath)) {
                    logger.error("No game_path specified");
                    result = null;
                } else {
                    // The path is appended directly after the host and port, so it must begin with
                    // a slash to form a valid URL.
                    if (!gamePath.startsWith("/")) {
                        logger.error("wrong game_path: "+gamePath+"\nShould start with /");
                        result = null;
                    } else {
                        String url = "https://lobby.gamesite.example:2072"+gamePath;
                        if (url == null) {
                            result = null;
                        } else {
                            String returnUrl = gameConfig.getReturnUrl();

                            // Null parts become empty strings, because String.replace throws on a
                            // null replacement.
                            if (login == null) {
                                login = "";
                            }

                            if (token == null) {
                                token = "";
                            }

                            if (returnUrl == null) {
                                returnUrl = "";
                            }

                            // replace substitutes every occurrence of a placeholder and leaves
                            // absent placeholders untouched. For example, a path
                            // /play?g={gameId}&r={forReal} for game id 7, built anonymously,
                            // becomes /play?g=7&r=false after the host. The skin id is fixed at 1
                            // and the bet denomination at 0.
                            result = url.replace("{skinId}", String.valueOf(1))
                                    .replace("{login}", login)
                                    .replace("{forReal}", String.valueOf(forReal))
                                    .replace("{token}", token)
                                    .replace("{gameId}", String.valueOf(game.getGameId()))
                                    .replace("{machId}", String.valueOf(game.getMachId()))
                                    .replace("{betDenomination}", String.valueOf(0))
                                    .replace("{numOfHands}", String.valueOf(game.getNumHands()))
                                    .replace("{returnurl}", returnUrl);
                        }
                    }
                }
            }
        }
        return result;
    }


    @Override
    public void removeGameListener(GameListener listener) {
        synchronized (gameListeners) {
            gameListeners.remove(listener);
        }
    }

    @Override
    public void fetchGameUrl(final String gameId, ConfigListener<String> callback) {
        // A null id is rejected at once with BAD_REQUEST and never queued.
        if (gameId == null) {
            callback.onError(new ApiResult(ApiStatus.BAD_REQUEST));
            return;
        }
        // Add a url request to the request queue
        synchronized (urlRequests) {
            // Uses the same lock-and-load order as fetchGame, so a synchronous answer drains this
            // request inside the block.
            urlRequests.add(new UrlRequest(gameId, callback));
            loadGames(urlRequestsCallback);
        }
    }

    @Override
    public Set<String> getReelRowSizes() {
        SortedSet<String> reelRowSizes = new TreeSet<>();
        for(Game g:games){
            int reel = g.getReels();
            int row = g.getRows();
            // Only games with positive reels and rows contribute, so a 5-reel, 3-row game gives
            // 5x3. The set sorts these strings lexicographically, so 10x3 comes before 5x3.
            if(reel > 0 && row > 0) {
                String size = reel + "x" + row;
                reelRowSizes.add(size);
            }else{
                logger.info("Not filtering game: "+g.getName()+" with Reels: "+reel+" x Rows: "+row);
            }
        }
        return reelRowSizes;
    }

    @Override
    public List<Integer> getVolatilities() {
        // Returns the list that indexGames refills, not a copy.
        return volatilities;
    }

    @Override
    public String getReturnUrl() {
        // Gives null until the configuration provides a game config.
        GameConfig gameConfig = configService.getGameConfig();
        return gameConfig == null ? null : gameConfig.getReturnUrl();
    }

    /**
     * Looks the id up in gamesById rather than in the delivered list, and answers MISSING_DATA
     * when the id is unknown. The caller is held through a WeakReference, so once it has been
     * collected nothing is delivered.
     */
    class GameRequest implements ConfigListener<List<Game>> {
        private final WeakReference<ConfigListener<Game>> callbackRef;
        private final String gameId;

        GameRequest(String gameId, ConfigListener<Game> callback) {
            this.gameId = gameId;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(List<Game> games) {
            ConfigListener<Game> callback = callbackRef.get();
            if (callback != null) {
                Game game = gamesById.get(gameId);
                if (game == null) {
                    callback.onError(new ApiResult(ApiStatus.MISSING_DATA));
                } else {
                    callback.onSuccess(game);
                }
            }
        }

        @Override
        public void onError(ApiResult error) {
            ConfigListener<Game> callback = callbackRef.get();
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    /**
     * After the games load, a logged-in user with user data gets a URL carrying a fresh token from
     * the lobby connection. Otherwise the anonymous URL is built.
     */
    class UrlRequest implements ConfigListener<List<Game>> {
        private final String gameId;
        private final WeakReference<ConfigListener<String>> callbackRef;

        UrlRequest(String gameId, ConfigListener<String> callback) {
            this.gameId = gameId;
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(List<Game> games) {
            final UserData data = userSession.getUserData();
            final String login = userSession.getLoginName();

            if (data != null && login != null) {
                lobbyConnection.send(new TokenRequest(data.getSessionID(), data.getPID(),
                    new ConfigListener<Token>() {
                        @Override
                        public void onSuccess(Token result) {
                            String token = result.getToken();
                            // An empty or missing token fails the request with MISSING_DATA and
                            // logs the user out. The logout happens even when the caller has
                            // already been collected.
                            boolean hasToken = !StringUtils.isEmpty(token);
                            ConfigListener<String> callback = callbackRef.get();

                            if (callback != null) {
                                if (hasToken) {
                                    callback.onSuccess(buildGameUrlWithToken(gameId, login, token));
                                } else {
                                    callback.onError(new ApiResult(ApiStatus.MISSING_DATA));
                                }
                            }
                            if (!hasToken) {
                                userSession.logoutIfLoggedIn();
                            }
                        }

                        @Override
                        public void onError(ApiResult error) {
                            ConfigListener<String> callback = callbackRef.get();

                            if (callback != null) {
                                callback.onError(error);
                            }
                        }
                    }));
            } else {
                ConfigListener<String> callback = callbackRef.get();

                if (callback != null) {
                    // buildGameUrl can return null, for example for an unknown id or with no game
                    // config. That null is delivered through onSuccess.
                    callback.onSuccess(buildGameUrl(gameId));
                }
            }
        }

        @Override
        public void onError(ApiResult error) {
            ConfigListener<String> callback = callbackRef.get();

            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    /**
     * INDEX MAP WITH GAME ID AS KEY AND THE GAME AS VALUE, AND COLLECT THE SORTED VOLATILITIES
     * @param games - list passed into method
     * @return - games
     */
    private List<Game> indexGames(List<Game> games) {
        // Clearing first means games missing from the new menu drop out of the index. A null list
        // leaves both collections empty.
        gamesById.clear();
        volatilities.clear();

        if (games != null) {
            for (Game game: games.toArray(new Game[games.size()])) {
                // If two games share a unique id, the later one in the list replaces the earlier
                // one.
                gamesById.put(game.getUniqueId(), game);

                int volatility = game.getVolatility();

                // Zero and negative values are skipped, and the contains check keeps each value
                // once. For example, volatilities 3, 0, 1 and 3 give [1, 3] after sorting.
                if (!volatilities.contains(volatility) && volatility > 0) {
                    volatilities.add(volatility);
                }
            }
            Collections.sort(volatilities);
        }
        return games;
    }

    private void notifyGameListeners(Game game) {
        synchronized (gameListeners) {
            // Loops over an array snapshot, so a listener that registers or removes listeners
            // during its callback does not disturb the loop.
            for (GameCatalog.GameListener listener: gameListeners.toArray(new GameCatalog.GameListener[gameListeners.size()])) {
                listener.onGameChanged(game);
            }
        }
    }

    /**
     * Changes the local value of the favorite state and the favorites list
     * @param game - game to change
     * @param favorite - if game is favorite
     */
    private void setFavoriteLocal(Game game, boolean favorite) {
        game.setFavoriteState(favorite);
        // Removing before adding keeps each game at most once, and favouriting a game that is
        // already a favourite moves it to the front.
        favoriteGames.remove(game);
        if (favorite) {
            // add to the beginning of favorites list
            favoriteGames.add(0, game);
        }
    }

    /**
     * Sends the favorites list to each favorites listener
     */
    private void notifyFavoritesListeners() {
        synchronized (favoritesListeners) {
            for (GameCatalog.FavoritesListener listener: favoritesListeners.toArray(new GameCatalog.FavoritesListener[favoritesListeners.size()])) {
                // Every listener receives the favoriteGames list object itself, which later
                // favourite changes keep modifying.
                listener.onFavoritesChanged(favoriteGames);
            }
        }
    }

    private void restoreFavorites() {
        // Only runs when the list is empty, so a repeated login does not reorder favourites. Ids
        // not in gamesById are skipped; if games have not loaded yet, onSuccess restores them.
        // Each game is inserted at the front, so stored [a, b, c] ends as [c, b, a].
        if (favoriteGames.isEmpty()) {
            List<String> stored = userSession.getFavoriteGames();
            if (stored != null) {
                Game game;
                for (String gameId: stored) {
                    game = gamesById.get(gameId);
                    if (game != null) {
                        setFavoriteLocal(game, true);
                        notifyGameListeners(game);
                    }
                }
                // Listeners are told once after the whole batch, even when no stored id matched a
                // loaded game.
                notifyFavoritesListeners();
            }
        }
    }

    private void clearFavorites() {
        if (!favoriteGames.isEmpty()) {
            // Loops over a copy, because setFavoriteLocal removes each game from favoriteGames
            // during the loop.
            for (Game game: favoriteGames.toArray(new Game[favoriteGames.size()])) {
                setFavoriteLocal(game, false);
                notifyGameListeners(game);
            }
            notifyFavoritesListeners();
        }
    }

}
