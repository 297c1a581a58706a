package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * List adapter that draws each MenuItem2 as a MenuItemView built from the layout resource given to
 * the constructor.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem2> {

    private int layoutResId;

    public MenuAdapter(Context context, int resource, MenuItem2[] menuItems) {
        super(context, resource, menuItems);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder as its tag and a recycled row reads it back, so the cast
        // relies on every row being made here.
        if (convertView == null) {
            holder = new ViewHolder(new MenuItemView(getContext(), layoutResId));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem2 item = getItem(position);
        holder.bind(item);

        return convertView;
    }

    class ViewHolder {
        private MenuItemView itemView;

        ViewHolder(MenuItemView itemView) {
            this.itemView = itemView;
        }

        void bind(MenuItem2 item) {
            // The title id is turned into text here, while the icon and color ids are passed on
            // unchanged.
            itemView.setMenuTitle(getContext().getString(item.getTitleRes()));
            itemView.setMenuImage(item.getIconRes());
            itemView.setMenuTitleColor(item.getColorRes());
        }
    }
}
