/*
 * Contract for the game info screen: the presenter loads a game by unique id and category id, and
 * the view shows its details, balance, unavailable or retry state.
 */
package unnamed;

public interface GameInfoContract {
    interface View extends ClosableView, ResultView {
        void showGameInfo(String category, String name, String dimension, int lines, String description, String wideImage);

        void setBalance(double value, String currencyCode);

        void showNoBalance();

        void showGameUnavailable();

        void showRetry();
    }

    interface Presenter extends ClosablePresenter<View> {
        void load(String uniqueId, int categoryId);
        void refresh();
    }
}
