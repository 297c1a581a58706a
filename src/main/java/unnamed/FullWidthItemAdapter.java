package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Games by unique id, one large tile across the list's width per row.
 */
public class FullWidthItemAdapter extends BaseListAdapter<String> {
    private final Context context;

    public FullWidthItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GameTile tile = new GameTile(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder<>(tile);
    }

    /**
     * No colour is given, so each tile takes its game's own; category id 0 lets the game info screen
     * look the category up by the game.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder<GameTile>) holder).view.bind(getItem(position), true, null, 0);
    }
}
