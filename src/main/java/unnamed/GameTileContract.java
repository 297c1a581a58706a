/*
 * Contract between a game tile and its presenter: the presenter receives the bound game and the
 * user's actions, and drives the view by setting how it looks or by asking it to open the game,
 * its info or the favorite menu.
 */
package unnamed;

public interface GameTileContract {
    enum FavoriteState {
        YES, NO, HIDDEN
    }

    interface Presenter extends unnamed.Presenter<GameTileView> {
        void bind(String gameId, boolean largeTile, Integer color);

        void toggleFavorite(boolean addFavorite);

        void showMenu();

        void showInfo();

        void playGame();
    }

    interface GameTileView extends BaseView {
        void setColor(int color);

        void setFavorite(FavoriteState type);

        void setImage(String path);

        void setName(String gameName);

        void setNewGame(boolean newGame);

        void setBalance(double balance, String languageCulture);

        void showPlaceholder();

        void openGame();

        void showFavoriteMenu(FavoriteState favoriteState);

        void openInfo();
    }
}
