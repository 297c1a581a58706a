package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a list's items along its orientation: the spacing goes before the first item and after
 * every item, so the edges get the same gap as the items between them.
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL or VERTICAL
     * @param spacing     gap in pixels
     */
    public EdgeSpacingDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(first ? spacing : 0, 0, spacing, 0);
        } else {
            outRect.set(0, first ? spacing : 0, 0, spacing);
        }
    }
}
