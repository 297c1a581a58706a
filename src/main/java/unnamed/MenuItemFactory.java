/*
 * Builds the menu entries for the current login state in a fixed display order. Every entry uses
 * the generic item color except the final login or logout entry.
 */
package unnamed;

import com.zaltanor.androidnative.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItemFactory implements MenuContract.MenuItemProvider {

    /**
     * The last entry switches between logout when logged in and login when not. Each has its own
     * title, icon and color, and both use the UserStatus type.
     */
    private static MenuEntry createUserStatusItem(boolean loggedIn) {
        return loggedIn ? new MenuEntry(MenuEntry.MenuItemType.UserStatus, R.string.menu_logout, R.drawable.logout,
                R.color.item_logout) :
                new MenuEntry(MenuEntry.MenuItemType.UserStatus, R.string.menu_login, R.drawable.login,
                        R.color.item_login);
    }

    @Override
    public MenuEntry[] createItems(boolean loggedIn) {
        // Logged in, the order is Settings, AboutUs, RedeemCoupon, Help, TermsAndConditions,
        // ContactUs, Withdraw, UserStatus, which is eight entries. Logged out drops RedeemCoupon
        // and Withdraw, leaving six.
        List<MenuEntry> items = new ArrayList<>();

        items.add(new MenuEntry(MenuEntry.MenuItemType.Settings, R.string.menu_settings, R.drawable.settings,
                R.color.item_generic));
        items.add(new MenuEntry(MenuEntry.MenuItemType.AboutUs, R.string.menu_about_us, R.drawable.about_us,
                R.color.item_generic));

        // Coupon redemption and withdrawal are only offered while logged in
        if (loggedIn) {
            items.add(new MenuEntry(MenuEntry.MenuItemType.RedeemCoupon, R.string.menu_redeem_coupon,
                    R.drawable.coupon, R.color.item_generic));
        }

        items.add(new MenuEntry(MenuEntry.MenuItemType.Help, R.string.menu_help, R.drawable.help,
                R.color.item_generic));
        items.add(new MenuEntry(MenuEntry.MenuItemType.TermsAndConditions, R.string.menu_terms_and_conditions,
                R.drawable.terms, R.color.item_generic));
        items.add(new MenuEntry(MenuEntry.MenuItemType.ContactUs, R.string.menu_contact_us,
                R.drawable.contact_us, R.color.item_generic));

        if (loggedIn) {
            items.add(new MenuEntry(MenuEntry.MenuItemType.Withdraw, R.string.menu_withdraw,
                    R.drawable.withdraw, R.color.item_generic));
        }

        items.add(createUserStatusItem(loggedIn));

        // No entry of the Promotion type is created here.
        return items.toArray(new MenuEntry[items.size()]);
    }
}
