package unnamed;

/**
 * Status bar colours.
 */
public class StatusBarUtils {

    /**
     * Returns a darker shade of the given colour, for the status bar above a bar of that colour.
     */
    public static int getStatusBarColor(int color) {
        return ColorUtils.darken(color);
    }
}
