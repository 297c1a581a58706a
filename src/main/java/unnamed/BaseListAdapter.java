package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items; setItems replaces the list and redraws the rows.
 *
 * @param <T> Item type
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's view, typed as the adapter built it.
     */
    public static class ItemHolder<V extends View> extends RecyclerView.ViewHolder {
        public final V view;

        public ItemHolder(V view) {
            super(view);
            this.view = view;
        }
    }
}
