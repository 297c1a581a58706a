/*
 * Builds a popup menu whose item ids are MenuAction ordinals, then maps a clicked id straight back
 * to its action through MenuAction.values() and hands it to the listener. Both directions go
 * through the enum's ordinals, so ids and actions stay matched as long as items are only added
 * through add.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaltanor.androidnative.R;

/**
 * A game tile's menu: play, information and, unless the favorite state is hidden, add to or remove
 * from the favorites. The picked action goes to the listener.
 */
public class GameItemMenu implements PopupMenu.OnMenuItemClickListener {

    /**
     * Item ids are these ordinals, so any order works, as long as both adding and reading use the
     * ordinal.
     */
    public enum MenuAction {
        PLAY, INFORMATION, ADD_FAVORITE, REMOVE_FAVORITE
    }

    public interface OnMenuActionListener {
        void onMenuAction(MenuAction item);
    }

    private final PopupMenu popupMenu;
    private final OnMenuActionListener listener;

    public GameItemMenu(Activity activity, View anchor, GameTileContract.FavoriteState favoriteState,
                        OnMenuActionListener listener) {
        this.listener = listener;
        popupMenu = new PopupMenu(activity, anchor);
        Menu menu = popupMenu.getMenu();
        // Each item's id is its action's ordinal.
        add(menu, MenuAction.PLAY, R.string.game_menu_play);
        add(menu, MenuAction.INFORMATION, R.string.game_menu_information);
        // A state without a case here adds no favorite item.
        switch (favoriteState) {
            case NO:
                add(menu, MenuAction.ADD_FAVORITE, R.string.game_menu_add_favorite);
                break;
            case YES:
                add(menu, MenuAction.REMOVE_FAVORITE, R.string.game_menu_remove_favorite);
                break;
        }
        popupMenu.setOnMenuItemClickListener(this);
    }

    private void add(Menu menu, MenuAction action, int titleRes) {
        // All items use order Menu.NONE, so they appear in the order they are added.
        menu.add(Menu.NONE, action.ordinal(), Menu.NONE, titleRes);
    }

    public void show() {
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The id indexes values() directly, which works for every id that add created.
        listener.onMenuAction(MenuAction.values()[item.getItemId()]);
        // Returning true marks each click as handled.
        return true;
    }
}
