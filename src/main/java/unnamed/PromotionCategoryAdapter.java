/*
 * Turns promotion category items into PromotionItemView rows, recycling rows through a ViewHolder
 * in the row tag. Each row is styled by whether its category was visited.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zaltanor.androidnative.R;

import java.util.List;

public class PromotionCategoryAdapter extends ArrayAdapter<PromotionCategoriesContract.PromotionCategoryItem> {

    /**
     * The same list passed to the superclass; getView reads items by position from it.
     */
    private List<PromotionCategoriesContract.PromotionCategoryItem> items;

    public PromotionCategoryAdapter(Context context, List<PromotionCategoriesContract.PromotionCategoryItem> items) {
        super(context, R.layout.promotion_view, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout id given to the superclass is also used to build each new row view.
            PromotionItemView itemView = new PromotionItemView(getContext(), R.layout.promotion_view);
            convertView = itemView;
            holder = new ViewHolder(itemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PromotionCategoriesContract.PromotionCategoryItem item = items.get(position);
        holder.bind(item);

        return convertView;
    }

    class ViewHolder {
        private PromotionItemView categoryView;

        ViewHolder(PromotionItemView categoryView) {
            this.categoryView = categoryView;
        }

        void bind(PromotionCategoriesContract.PromotionCategoryItem item) {
            categoryView.setPromotionTitle(item.title);
            categoryView.setPromotionDate(item.date);
            // The defaults are reset on every bind because rows are recycled; without them, a row
            // last bound to a visited item would keep its grey styling. For example, an unvisited
            // item gets a white title and image with SANS_SERIF.
            Typeface typeface = Typeface.SANS_SERIF;
            int imageColor = R.color.white;
            int titleColor = R.color.white;
            // Visited categories are drawn greyed out with a lighter font
            if (item.visited) {
                imageColor = R.color.gray;
                titleColor = R.color.grayed_text;
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            }
            categoryView.setPromotionTitleTextColor(titleColor);
            categoryView.setImageColor(imageColor);
            categoryView.setPromotionTitleFont(typeface);
        }
    }
}
