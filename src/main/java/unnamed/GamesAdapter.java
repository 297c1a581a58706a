/*
 * RecyclerView adapter over a caller-supplied list of GameItems, whose size and order decide the
 * rows. Each item's kind ordinal is its view type, which creates either a GameTile or a
 * PromotionTileLayout. Binding passes the item's id and colour to that tile.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import unnamed.GamesContract.ItemKind;

public class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set by setCategoryId and passed unchanged as the last argument to every game tile's bind,
     * which hands it to the game's information screen. The tiles' colour comes from each item.
     */
    private int categoryId;
    private List<GamesContract.GameItem> items;

    /**
     * The list is kept as given, not copied, so the caller's list is what getItemCount and binding
     * read.
     */
    public GamesAdapter(List<GamesContract.GameItem> gameItems, Context activity) {
        items = gameItems;
        context = activity;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        return items.get(position).kind.ordinal();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        ItemKind kind;
        // Reverses getItemViewType; an ordinal outside ItemKind fails in values() before the
        // switch.
        kind = ItemKind.values()[viewType];
        switch (kind) {
            case GAME:
                vh = new GameViewHolder(new GameTile(context));
                break;
            case PROMOTION:
                vh = new PromotionViewHolder( new PromotionTileLayout(context));
                break;
            default:
                throw new IllegalArgumentException("Unexpected view type: " + viewType);
        }
        return vh;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For GAME the id is a game's unique id; for PROMOTION it is a numeric promotion id as
        // text, parsed back below. Non-numeric text throws NumberFormatException.
        String id = items.get(position).id;
        int color = items.get(position).color;
        switch (items.get(position).kind) {
            case GAME:
                ((GameViewHolder) holder).gameView.bind(id, false, color, categoryId);
                break;
            case PROMOTION:
                ((PromotionViewHolder) holder).promotionView.setPromotion(Integer.parseInt(id));
                break;
        }
    }

    /**
     * Only tiles bound after this call get the new id; tiles already on screen keep the old one
     * until they are rebound.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * View holder for a game tile
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        private GameTile gameView;

        GameViewHolder(GameTile v) {
            super(v);
            gameView = v;
        }
    }

    class PromotionViewHolder extends RecyclerView.ViewHolder {
        private PromotionTileLayout promotionView;

        PromotionViewHolder(PromotionTileLayout v) {
            super(v);
            promotionView = v;
        }
    }
}
