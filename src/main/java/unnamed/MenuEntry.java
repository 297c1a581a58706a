package unnamed;

/**
 * Immutable description of one menu row: an item type plus three Android resource ids, for the
 * title string, the icon drawable and the title color.
 */
public class MenuEntry {

    public enum MenuItemType {
        Promotion,
        Settings,
        AboutUs,
        RedeemCoupon,
        Help,
        TermsAndConditions,
        ContactUs,
        Withdraw,
        UserStatus
    }

    private MenuItemType type;
    private int titleRes;
    private int iconRes;
    /**
     * This is a color resource id, not a resolved color; MenuAdapter passes it on unchanged.
     */
    private int colorRes;

    public MenuEntry(MenuItemType type, int titleRes, int iconRes, int colorRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public MenuItemType getType() {
        return type;
    }

    public int getColorRes() {
        return colorRes;
    }
}
