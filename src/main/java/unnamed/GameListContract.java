/*
 * Contract for a screen that lists games by unique id, with loading and empty states.
 */
package unnamed;

import java.util.List;

public interface GameListContract {
    interface View extends BaseView {
        void showLoading();

        void showGames(List<String> uniqueIds);

        void showEmptyState();
    }

    interface Presenter extends unnamed.Presenter<View> {
    }
}
