package unnamed;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.filter.FilterActivity;

/**
 * Choices for an applied game filter, anchored on the lobby's filter action: change it in the
 * filter screen, or clear it.
 */
public class FilterPopupMenu implements PopupMenu.OnMenuItemClickListener {
    private static final int ITEM_CHANGE = 1;
    private static final int ITEM_CLEAR = 2;

    private final Activity activity;
    private final PopupMenu popupMenu;

    public FilterPopupMenu(Activity activity, View anchor) {
        this.activity = activity;
        popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add(Menu.NONE, ITEM_CHANGE, Menu.NONE, R.string.filter_change);
        popupMenu.getMenu().add(Menu.NONE, ITEM_CLEAR, Menu.NONE, R.string.filter_clear);
        popupMenu.setOnMenuItemClickListener(this);
    }

    public void show() {
        popupMenu.show();
    }

    /**
     * Clearing resets the stored filter; its listeners (the lobby and its lists) update from there.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case ITEM_CHANGE:
                FilterActivity.start(activity);
                return true;
            case ITEM_CLEAR:
                ServiceLocator.getFilterSettings().reset();
                return true;
            default:
                return false;
        }
    }
}
