/*
 * Declares the menu screen's contract: a provider that builds the entries for a login state, the
 * view's navigation and message calls, and the presenter's click handlers.
 */
package unnamed;

public interface MenuContract {

    interface MenuItemProvider {
        MenuEntry[] createItems(boolean loggedIn);
    }

    interface MenuView extends ClosableView {

        /**
         * Each open call receives a resolved URL plus the page's external flag, which
         * MenuPresenterImpl takes from Page.isExternal.
         */
        void openLogin(String loginUrl, boolean external);

        void showSettings();

        void showMenuItems(MenuEntry[] items);

        void openTerms(String termsUrl, boolean external);

        void openAboutUs(String aboutUsUrl, boolean external);

        void openHelp(String helpUrl, boolean external);

        void openContactUs(String contactUsUrl, boolean external);

        /**
         * postData is built by CashierData.getPostData with the game return URL as the redirect URL.
         */
        void openCashier(String url, byte[] postData);

        void showSuccess(String message);

        void showError(String message);

        void showPromotions();

        /**
         * MenuPresenterImpl calls this before the session logs out, and then closes the view.
         */
        void showLoggedOut();

        void showLoginRequired();

        /**
         * The unavailable calls are used when the page, its URL or the cashier URL is missing or
         * empty.
         */
        void showTermsUnavailable();

        void showAboutUsUnavailable();

        void showHelpUnavailable();

        void showContactUsUnavailable();

        void showCashierUnavailable();

        void showRedeemCouponForm();
    }

    interface MenuPresenter extends ClosablePresenter<MenuView> {

        void onAboutUsClicked();

        void onSettingsClicked();

        void onHelpClicked();

        void onTermsClicked();

        void onContactUsClicked();

        void onWithdrawClicked();

        void onUserStatusClicked();

        void onPromotionClicked();

        void redeemCoupon(String couponCode);

        void onRedeemCouponClicked();
    }
}
