/*
 * Turns the lobby's list items into rows. getItemViewType maps each item to its type,
 * onCreateViewHolder turns that ordinal back into the enum to build a header or a promotion tile,
 * and onBindViewHolder passes the item's id to the view built for it.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The lobby's rows: a category header with its games, or a promotion tile. The view type is the
 * row's ItemType ordinal.
 */
public class CategoryPromotionAdapter extends BaseListAdapter<CategoryListContract.ListItem> {
    private final Activity activity;

    public CategoryPromotionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup row;
        // Any type other than CATEGORY gets a promotion tile.
        switch (CategoryListContract.ItemType.values()[viewType]) {
            case CATEGORY:
                row = new CategoryHeaderView(activity);
                break;
            default:
                row = new PromotionTileLayout(activity);
                break;
        }
        // Rows take the list's full width and the height of their content.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder<>(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryListContract.ListItem item = getItem(position);
        // Binding casts the row to the view that onCreateViewHolder built for the same type. A
        // type with no case here leaves the row unbound.
        switch (item.type) {
            case CATEGORY:
                ((CategoryHeaderView) holder.itemView).setCategory(item.id);
                break;
            case PROMOTION:
                ((PromotionTileLayout) holder.itemView).setPromotion(item.id);
                break;
        }
    }
}
