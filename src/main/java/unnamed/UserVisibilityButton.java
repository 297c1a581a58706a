/*
 * ImageButton that keeps, next to its real visibility, the value last set through the public
 * setVisibility. Code in the same package can call setVisibilityInternal with false to change what
 * is shown without touching that remembered value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An {@link android.widget.ImageButton} that remembers the visibility last set through
 * {@link #setVisibility(int)}.
 */
public class UserVisibilityButton extends ImageButton {

    private int userSetVisibility;

    public UserVisibilityButton(Context context) {
        this(context, null);
    }

    public UserVisibilityButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVisibilityButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts from the visibility the superclass constructor applied, such as one set in layout
        // attributes.
        userSetVisibility = getVisibility();
    }

    final void setVisibilityInternal(int visibility, boolean isUserVisibility) {
        super.setVisibility(visibility);

        // Only user changes are remembered; an internal hide leaves the earlier value for
        // getUserSetVisibility to return.
        if (isUserVisibility) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }
}
