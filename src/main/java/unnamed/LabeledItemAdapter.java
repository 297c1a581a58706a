package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltanor.androidnative.R;

import java.util.List;

/**
 * The games of one category, as a row of game tiles labelled with the category's colour.
 */
public class LabeledItemAdapter extends BaseListAdapter<String> {
    private final Activity activity;
    private int color;
    private int categoryId;

    public LabeledItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Applies to the tiles bound afterwards; the category id is passed on to the game info screen.
     */
    public void setLabelStyle(int color, int id) {
        this.color = color;
        this.categoryId = id;
    }

    public void setGames(List<String> gameIds) {
        setItems(gameIds);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GameTile tile = new GameTile(activity);
        int width = activity.getResources().getDimensionPixelSize(R.dimen.game_tile_width);
        tile.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder<>(tile);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder<GameTile>) holder).view.bind(getItem(position), false, color, categoryId);
    }
}
