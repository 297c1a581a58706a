/*
 * Controls a page that shows a game's web content. loadGame starts two catalog fetches, the game
 * (stored by onSuccess) and its play URL (through urlCallback), while the constructor registers
 * for the remote configuration. Each successful callback ends in showGameState, which waits for
 * configuration, requires login unless fun play is enabled, and shows the URL only if it is http
 * or https, marking the game's cached resource as accessed. The loading flag, set by loadGame and
 * cleared by either URL callback, picks between a loading and an unavailable state while no URL is
 * held.
 */
package unnamed;

import android.graphics.Color;

import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.GameConfig;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.Logger;

import unnamed.PageContract.Document;

/**
 * Game page controller
 */
public class GamePagePresenter extends PageContentPresenter<GameContract.GameView> implements ConfigListener<Game>, GameContract.Presenter {

    private static final Logger LOG = LogUtils.getLogger(GamePagePresenter.class);

    private final GameCatalog gameService = ServiceLocator.getGameCatalog();
    private final AccountSession sessionManager = ServiceLocator.getAccountSession();
    private final ResourceCache resourceCache = ServiceLocator.getResourceCache();
    private UserActivityStore userActivityStore = ServiceLocator.getDaoProvider().getUserActivityStore();

    private ConfigListener<String> urlCallback = new ConfigListener<String>() {
        @Override
        public void onError(ApiResult result) {
            // Cleared on failure too, so a later redraw with no URL shows unavailable rather than
            // loading.
            loading = false;

            ResultView view = getView();
            ResultDispatcher.dispatchResult(view, result);
        }

        @Override
        public void onSuccess(String url) {
            loading = false;
            // Kept even with no view attached; bindView shows it on the next attach.
            gameUrl = url;

            GameContract.GameView view = getView();
            if (view != null) {
                showGameState(view);
            }
        }
    };

    private ConfigListener<Configuration> configCallback = new ConfigListener<Configuration>() {
        @Override
        public void onError(ApiResult result) {
            LogUtils.logError(LOG, result);
            ResultView view = getView();
            ResultDispatcher.dispatchResult(view, result);
        }

        @Override
        public void onSuccess(Configuration config) {
            // Until this arrives showGameState shows loading, whatever the URL state.
            configuration = config;

            GameContract.GameView view = getView();
            if (view != null) {
                showGameState(view);
            }
        }
    };

    private Configuration configuration;
    private Game game;
    private String gameUrl;
    private boolean loading;

    /**
     * Create controller
     */
    public GamePagePresenter() {
        ServiceLocator.getConfigProvider().addListener(configCallback);
    }

    private void showGameState(GameContract.GameView view) {
        if (configuration == null) {
            view.showLoading();
        } else {
            GameConfig gameConfig = configuration.getGameConfig();
            // With no game config the login check is skipped and the URL is shown as for an
            // allowed user.
            if (gameConfig == null) {
                LOG.error("Game configuration not loaded");
                showGameUrl(view);
            } else if (sessionManager.isLoggedIn() || gameConfig.isFunPlayEnabled()) {
                showGameUrl(view);
            } else {
                if (view != null) {
                    view.showLoginRequired();
                    view.close();
                }
            }
        }
    }

    private void showGameUrl(GameContract.GameView view) {
        if (gameUrl == null) {
            if (loading) {
                view.showLoading();
            } else {
                view.showUnavailable();
            }
        } else if (gameUrl.matches("^(http|https)://.*$")) {
            // Black until the content finishes, when onLoadFinished switches to white.
            view.setPageBackground(Color.BLACK);
            view.showContent(gameUrl, null);
            resourceCache.markAccessed(game.getUniqueId());
        } else {
            view.showUnavailable();
        }
    }

    @Override
    public void onError(ApiResult error) {
        ResultView view = getView();
        ResultDispatcher.dispatchResult(view, error);
    }

    protected void bindView(GameContract.GameView view) {
        showGameState(view);
    }

    @Override
    public void onSuccess(Game game) {
        this.game = game;
    }

    @Override
    public void loadGame(String id) {
        // A URL from an earlier game is dropped and loading shown at once, so the old content is
        // not redrawn while the new URL is fetched.
        if (gameUrl != null) {
            gameUrl = null;

            GameContract.GameView view = getView();
            if (view != null) {
                view.showLoading();
            }
        }

        loading = true;
        // Fetched first: the result lands in onSuccess and supplies the id that the URL's result
        // uses for markAccessed.
        gameService.fetchGame(id, this);
        gameService.fetchGameUrl(id, urlCallback);
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        try {
            URI uri = new URI(url);

            String path = uri.getPath();
            String query = uri.getQuery();

            // Opaque URIs have no path
            if (path != null && path.equals(gameService.getReturnUrl())) {
                // Only the path is compared, so the return URL matches with any host or query; a
                // query is logged and then discarded.
                if (query != null) {
                    LOG.warn("Returning to lobby ignoring url query: " + query);
                }

                GameContract.GameView view = getView();
                if (view != null) {
                    view.close();
                }
                // True marks the navigation as handled here; any other parseable URL returns
                // false.
                return true;
            }
            return false;
        } catch (URISyntaxException e) {
            LOG.error("Unable to parse url " + url, e);

            if (getView() != null) {
                getView().showFailure(e.getMessage());
            }
        }

        // An unparseable URL reports the parse message and also returns true, like the return-URL
        // case.
        return true;
    }

    @Override
    public Document resolveLink(String url) {
        Document document;

        CachedResource resource = resourceCache.getResource(url);
        // Only URLs present in the resource cache resolve; others return null.
        if (resource == null) {
            document = null;
        } else {
            document = new Document();
            // The document points at the cached file's URI with its stored mime type.
            document.url = resource.fileUri;
            document.mimeType = resource.mimeType;
        }

        return document;
    }

    @Override
    protected void onAttach(GameContract.GameView view) {
        bindView(view);
    }

    @Override
    public void onStart() {
        GameContract.GameView view = getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public void onLoadFinished() {
        // The base class runs first, then the background is set to white.
        super.onLoadFinished();

        GameContract.GameView view = getView();
        if (view != null) {
            view.setPageBackground(Color.WHITE);
        }
    }

    @Override
    public void onStop() {
        GameContract.GameView view = getView();
        if (view != null) {
            view.showViewError(GameContract.ViewError.SSL_ERROR);
        }
    }
}
