package unnamed;

import android.graphics.Color;

/**
 * Status bar colours.
 */
public class StatusBarUtils {

    /**
     * Share of the brightness a status bar keeps of the colour below it.
     */
    private static final float DARKEN_FACTOR = 0.8f;

    /**
     * Returns a darker shade of the given colour, for the status bar above a bar of that colour.
     */
    public static int getStatusBarColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= DARKEN_FACTOR;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
