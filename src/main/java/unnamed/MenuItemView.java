package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

/**
 * One row of the menu: an icon and a title, inflated from the layout given to the constructor.
 */
public class MenuItemView extends FrameLayout {

    private final ImageView image;
    private final TextView title;

    public MenuItemView(Context context, int layoutResId) {
        super(context);
        inflate(context, layoutResId, this);
        image = findViewById(R.id.menu_item_image);
        title = findViewById(R.id.menu_item_title);
    }

    public void setMenuTitle(String text) {
        title.setText(text);
    }

    public void setMenuImage(int drawableRes) {
        image.setImageResource(drawableRes);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setMenuTitleColor(int colorRes) {
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
