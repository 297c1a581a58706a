package unnamed;

import android.graphics.Color;

/**
 * Conversions between colour ints and the colour strings of the lobby data.
 */
public class ColorUtils {

    /**
     * Share of the brightness kept by darken.
     */
    private static final float DARKEN_FACTOR = 0.8f;

    /**
     * Writes #AARRGGBB, which parseColor reads back.
     */
    public static String toColorString(int color) {
        return String.format("#%08X", color);
    }

    /**
     * Reads #RRGGBB or #AARRGGBB; the leading # may be left out.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /**
     * The same colour with less brightness, e.g. for the status bar above a coloured toolbar.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= DARKEN_FACTOR;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
