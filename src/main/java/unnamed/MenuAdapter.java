/*
 * Turns an array of menu entries into list rows. Each row's tag holds a ViewHolder, so a recycled
 * row only needs rebinding and not rebuilding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * List adapter that draws each MenuEntry as a MenuItemView built from the layout resource given to
 * the constructor.
 */
public class MenuAdapter extends ArrayAdapter<MenuEntry> {

    /**
     * The layout handed to the superclass, kept so getView can build each new MenuItemView from
     * that same layout.
     */
    private int layoutResId;

    public MenuAdapter(Context context, int resource, MenuEntry[] menuItems) {
        super(context, resource, menuItems);
        layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new view is built and its holder
        // set as the tag. Otherwise the tag set here earlier is read back.
        if (convertView == null) {
            holder = new ViewHolder(new MenuItemView(getContext(), layoutResId));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuEntry item = getItem(position);
        holder.bind(item);

        return convertView;
    }

    class ViewHolder {
        private MenuItemView itemView;

        ViewHolder(MenuItemView itemView) {
            this.itemView = itemView;
        }

        void bind(MenuEntry item) {
            itemView.setMenuTitle(getContext().getString(item.getTitleRes()));
            itemView.setMenuImage(item.getIconRes());
            itemView.setMenuTitleColor(item.getColorRes());
        }
    }
}
