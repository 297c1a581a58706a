/*
 * Defines the contract between a category's games screen and its presenter, together with the
 * GameItem tile model passed between them.
 */
package unnamed;

import java.util.List;

public interface GamesContract {

    enum ItemKind {
        GAME,
        PROMOTION
    }

    /**
     * One tile of a category's game list: a game or a promotion
     */
    class GameItem {
        public final ItemKind kind;
        public final String id;
        public final int color;
        /**
         * Grid columns the tile takes: 2 for a PROMOTION and 1 for everything else, fixed at
         * construction from kind.
         */
        public final int span;
        public GameItem(ItemKind kind, String id, int color) {
            this.kind = kind;
            this.id = id;
            this.color = color;
            switch (kind) {
                case PROMOTION:
                    span = 2;
                    break;
                default:
                    span = 1;
                    break;
            }
        }
    }

    interface GamesViewContract extends ClosableView {
        void showEmpty();
        void showGames(List<GameItem> items, int defaultColumnCount);
        void showHeader(String header, int color);
        void showLoading();
    }
    interface GamesPresenterContract extends ClosablePresenter<GamesViewContract> {
        void setCategory(int id);
        void onRefresh();
    }
}
