/*
 * Loads a category and turns it into grid tiles: one GameItem for each game, plus at most one
 * promotion tile, all in the category colour. It then shows them with a default of two columns and
 * a header. The items, name and colour are cached, so attaching after the load repeats the same
 * display. A load error puts the view into its loading state, and a refresh shows it empty.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.model.cdn.promotion.Promotion;

import java.util.ArrayList;
import java.util.List;

import unnamed.GamesContract.GameItem;
import unnamed.GamesContract.GamesPresenterContract;
import unnamed.GamesContract.GamesViewContract;
import unnamed.GamesContract.ItemKind;

public class CategoryPresenter extends DismissablePresenter<GamesViewContract> implements GamesPresenterContract {
    private int categoryColor;
    private String categoryName;
    private List<GameItem> items;
    private ConfigListener<Category> categoryListener = new ConfigListener<Category>() {
        @Override public void onSuccess(Category category) {
            categoryColor = category.getColor();
            categoryName = category.getName();
            // categoryColor is assigned before buildItems runs, because buildItems copies it into
            // every GameItem.
            items = buildItems(category);
            if (isAttached()) {
                GamesViewContract view = getView();
                //noinspection MagicNumber
                view.showGames(items, 2);
                view.showHeader(categoryName, categoryColor);
            }
        }

        @Override public void onError(ApiResult result) {
            if (isAttached()) {
                getView().showLoading();
            }
        }
    };

    /**
     * Replaces the items field as well as returning it.
     */
    private List<GameItem> buildItems(Category category) {
        Promotion promotion = category.getPromotion();
        items = new ArrayList<>();
        for (Game game : category.getGames()) {
            items.add(new GameItem(ItemKind.GAME, game.getUniqueId(), categoryColor));
        }
        if (promotion != null) {
            //noinspection MagicNumber
            int position = items.size() < 4 ? items.size() : 4;
            items.add(position, new GameItem(ItemKind.PROMOTION, String.valueOf(promotion
                                                                                        .getPromotionId()), categoryColor));
        }
        return items;
    }

    @Override public void setCategory(int id) {
        ServiceLocator.getCategoryLoader().loadCategoryById(id, categoryListener);
    }

    /**
     * Before the first successful load, items is null and nothing is shown.
     */
    @Override protected void onAttach(GamesViewContract view) {
        if (items != null) {
            //noinspection MagicNumber
            view.showGames(items, 2);
            view.showHeader(categoryName, categoryColor);
        }
    }

    @Override protected void onDetach(GamesViewContract view) {
    }

    /**
     * Only the view state changes; the cached items are kept and are shown again on the next
     * attach.
     */
    @Override
    public void onRefresh() {
        if (isAttached()) {
            getView().showEmpty();
        }
    }
}
