package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

/**
 * One row of the promotion category list: a tinted image, a title and a date, inflated from the
 * layout given to the constructor.
 */
public class PromotionItemView extends FrameLayout {

    private final ImageView image;
    private final TextView title;
    private final TextView date;

    public PromotionItemView(Context context, int layoutResId) {
        super(context);
        inflate(context, layoutResId, this);
        image = findViewById(R.id.promotion_item_image);
        title = findViewById(R.id.promotion_item_title);
        date = findViewById(R.id.promotion_item_date);
    }

    public void setPromotionTitle(String text) {
        title.setText(text);
    }

    public void setPromotionDate(String text) {
        date.setText(text);
    }

    /**
     * The colour setters take colour resource ids, not colour values.
     */
    public void setPromotionTitleTextColor(int colorRes) {
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setImageColor(int colorRes) {
        image.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setPromotionTitleFont(Typeface typeface) {
        title.setTypeface(typeface);
    }
}
