/*
 * Turns promotion items into PromotionImageView rows, reusing rows through a ViewHolder stored in
 * each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.promotiontile.PromotionImageView;

import java.util.List;

public class PromotionAdapter extends ArrayAdapter<PromotionContract.PromotionItem> {

    /**
     * The same list handed to the superclass; getView reads items by position from this field.
     */
    private List<PromotionContract.PromotionItem> items;

    public PromotionAdapter(Context context, List<PromotionContract.PromotionItem> items) {
        super(context, R.layout.promotion_image_view, items);

        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is created only when there is nothing to recycle. A recycled row's tag is
        // expected to be the ViewHolder set here.
        if (convertView == null) {
            PromotionImageView imageView = new PromotionImageView(getContext());
            convertView = imageView;
            holder = new ViewHolder(imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PromotionContract.PromotionItem item = items.get(position);
        holder.bind(item);

        return convertView;
    }

    class ViewHolder {
        private PromotionImageView promotionView;

        ViewHolder(PromotionImageView promotionView) {
            this.promotionView = promotionView;
        }

        void bind(PromotionContract.PromotionItem item) {
            // Only the id is passed on; this adapter does not use the item's title, subtitle or
            // text.
            promotionView.setPromotion(item.id);
        }
    }
}
