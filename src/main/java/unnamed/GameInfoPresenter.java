/*
 * Drives one game tile. bind records the image width and optional color, then asks the game
 * catalog for the game; the callback stores it and paints name, image, color, new-game marker,
 * balance and favorite state onto the attached view. While a view is attached, the presenter
 * listens to the value store, the catalog and the account session, and redraws only what changed:
 * the balance for a matching game id, or the favorite marker after a session or catalog change.
 * The locale name is resolved at construction and again on each session change, and is sent with
 * every balance shown.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.connection.LocaleInfo;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.api.user.UserData;

/**
 * Game tile controller
 */
public class GameInfoPresenter extends MvpPresenter<GameTileContract.GameTileView> implements GameCatalog.GameListener, ValueStore.ValueListener, AccountSession.StateListener, GameTileContract.Presenter {

  /**
   * Provider of per-game values
   */
  private final ValueStore valueStore = ServiceLocator.getValueStore();

  /**
   * Provider for game information
   */
  private final GameCatalog gameService = ServiceLocator.getGameCatalog();

  /**
   * Provider for lobby information
   */
  private final LobbyConnection connectionService = ServiceLocator.getLobbyConnection();

  /**
   * Provider of account session information
   */
  private final AccountSession sessionManager = ServiceLocator.getAccountSession();

  /**
   * Regular images until bind asks for wide ones.
   */
  private ConfigProvider.ScreenType imageSize = ConfigProvider.ScreenType.REGULAR;

  /**
   * Callback for game information
   */
  private ConfigListener<Game> gameCallback = new ConfigListener<Game>() {
    @Override
    public void onError(ApiResult result) {
      // The fetch may fail after the tile is detached, so the placeholder is drawn only when a
      // view is attached.
      GameTileContract.GameTileView view = getView();
      if (view != null) {
        view.showPlaceholder();
      }
    }

    @Override
    public void onSuccess(Game result) {
      // Stored even with no view attached, so bindView can paint it on a later attach.
      game = result;

      GameTileContract.GameTileView view = getView();
      if (view != null) {
        showGame(view);
      }
    }
  };

  /**
   * Game being displayed
   */
  private Game game;

  /**
   * Language culture name used for display
   */
  private String localeName;

  /**
   * Override for background color
   */
  private Integer colorOverride;

  /**
   * Creates controller
   */
  public GameInfoPresenter() {
    // Resolved once here and then only on session changes; it may be null if neither account nor
    // lobby data is loaded yet.
    localeName = localeName(sessionManager.isLoggedIn());
  }

  private void showBalance(GameTileContract.GameTileView view, double balance) {
    view.setBalance(balance, localeName);
  }

  private void showFavorite(GameTileContract.GameTileView view, boolean loggedIn) {
    // Callers must have a loaded game; showGame and the listeners check this before calling.
    if (loggedIn) {
      view.setFavorite(game.isFavorite() ? GameTileContract.FavoriteState.YES : GameTileContract.FavoriteState.NO);
    } else {
      view.setFavorite(GameTileContract.FavoriteState.HIDDEN);
    }
  }

  /**
   * Get favorite status for game
   *
   * @param favorite Is game marked as favorite on server
   * @return Value to display to user
   */
  private GameTileContract.FavoriteState favoriteState(boolean favorite) {
    // Logged-out users get no favorite option, whatever the server holds.
    if (!sessionManager.isLoggedIn()) {
      return GameTileContract.FavoriteState.HIDDEN;
    }

    return favorite ? GameTileContract.FavoriteState.YES : GameTileContract.FavoriteState.NO;
  }

  /**
   * Get language culture name for the user
   *
   * @param authenticated Is user authenticated
   * @return Language culture name, or null if unknown
   */
  private String localeName(boolean authenticated) {
    String name = null;

    // Logged-in users take the culture name from their account data, others from the lobby's
    // locale info; any missing link along the way yields null.
    if (authenticated) {
      UserData data = sessionManager.getUserData();
      if (data != null) {
        name = data.getLanguageCultureName();
      }
    } else {
      BaseData data = connectionService.getData();
      if (data != null) {
        LocaleInfo info = data.getLocaleInfo();
        if (info != null) {
          name = info.getLanguageCultureName();
        }
      }
    }

    return name;
  }

  private void showGame(GameTileContract.GameTileView view) {
    // Until the fetch succeeds the game is null, so an attach before that shows a placeholder.
    if (game == null) {
      view.showPlaceholder();
    } else {
      view.setImage(imageUrl());
      view.setName(game.getName());

      // An explicit color from bind wins over the provider's per-game color.
      int color = colorOverride == null ? ServiceLocator.getCategoryLoader().getGameColor(game) : colorOverride;
      view.setColor(color);

      view.setNewGame(game.isNewGame());
      // Reads the current value by unique id; later changes arrive through onValueChanged.
      showBalance(view, valueStore.getValue(game.getUniqueId()));
      showFavorite(view, sessionManager.isLoggedIn());
    }
  }

  private String imageUrl() {
    String url;

    // Only WIDE picks the wide image; any other screen type falls back to the regular URL.
    switch (imageSize) {
      case WIDE:
        url = game.getImageWideUrl();
        break;
      default:
        url = game.getImageUrl();
        break;
    }

    return url;
  }

  /**
   * Show favorite menu to user
   */
  @Override
  public void showMenu() {
    GameTileContract.GameTileView view = getView();
    // Without a loaded game there is no favorite state to offer, so the menu is not shown.
    if (view != null && game != null) {
      view.showFavoriteMenu(favoriteState(game.isFavorite()));
    }
  }

  /**
   * Open information screen for game
   */
  @Override
  public void showInfo() {
    GameTileContract.GameTileView view = getView();
    if (view != null) {
      view.openInfo();
    }
  }

  @Override
  public void playGame() {
    GameTileContract.GameTileView view = getView();
    if (view != null) {
      view.openGame();
    }
  }

  @Override
  public void toggleFavorite(boolean favorite) {
    // The marker below is redrawn from game.isFavorite() after this call, not from the favorite
    // argument.
    gameService.setFavorite(game, favorite);

    GameTileContract.GameTileView view = getView();
    if (view != null) {
      showFavorite(view, sessionManager.isLoggedIn());
    }
  }

  @Override
  public void onValueChanged(String gameId, double balance) {
    // Value events for every game reach each tile; only an id equal to the loaded game's unique id
    // updates this one, and none arrive before a game loads.
    if (game != null && gameId.equals(game.getUniqueId())) {
      GameTileContract.GameTileView view = getView();

      if (view != null) {
        showBalance(view, balance);
      }
    }
  }

  @Override
  public void onStateChanged(AccountSession.SessionState sessionState) {
    // The locale is refreshed before the redraw so later balances use the new account's culture;
    // the balance already shown is not redrawn here.
    localeName = localeName(sessionState.isLoggedIn());

    GameTileContract.GameTileView view = getView();
    if (view != null && game != null) {
      showFavorite(view, sessionState.isLoggedIn());
    }
  }

  protected void bindView(GameTileContract.GameTileView view) {
    // Registered on attach and removed in unbindView, so the tile reacts only while shown; a
    // missing removal would leave these services holding this presenter.
    this.valueStore.addValueListener(this);
    this.gameService.addGameListener(this);
    this.sessionManager.addStateListener(this);

    // Paints whatever is known now, which is a placeholder if the fetch has not returned.
    showGame(view);
  }

  protected void unbindView(GameTileContract.GameTileView view) {
    this.valueStore.removeValueListener(this);
    this.gameService.removeGameListener(this);
    this.sessionManager.removeStateListener(this);
  }

  @Override
  protected void onAttach(GameTileContract.GameTileView view) {
    bindView(view);
  }

  @Override
  protected void onDetach(GameTileContract.GameTileView view) {
    unbindView(view);
  }

  @Override
  public void bind(String gameId, boolean wide, Integer color) {
    // A null color clears any earlier override; e.g. bind(id, true, null) gives the wide image and
    // the category loader's color, while a non-null color is always used as is.
    colorOverride = color;
    imageSize = wide ? ConfigProvider.ScreenType.WIDE : ConfigProvider.ScreenType.REGULAR;
    // The result arrives in gameCallback, which paints only if a view is attached by then.
    gameService.fetchGame(gameId, gameCallback);
  }

  @Override
  public void onGameChanged(Game game) {
    // Only the favorite marker is redrawn, once a game is loaded; the game passed in is not stored.
    GameTileContract.GameTileView view = getView();
    if (view != null && this.game != null) {
      showFavorite(view, sessionManager.isLoggedIn());
    }
  }
}
