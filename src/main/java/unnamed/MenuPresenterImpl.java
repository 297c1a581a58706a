/*
 * Drives the main menu. It rebuilds the entry list when the login state changes and turns clicks
 * on page entries into resolved URLs or unavailable messages. It also starts coupon redemption and
 * the cashier, and logs the user out. The configuration arrives from the config provider it
 * subscribes to in the constructor. The session state listener is registered only from onAttach to
 * onDetach. Every click handler first checks that a view is attached and does nothing otherwise.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.user.RedeemCoupon;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.pages.Page;

public class MenuPresenterImpl extends DismissablePresenter<MenuContract.MenuView>
        implements ConfigListener<Configuration>, AccountSession.StateListener, MenuContract.MenuPresenter {

    /**
     * Builds the entry array passed to showMenuItems for a given login state.
     */
    private final MenuContract.MenuItemProvider itemBuilder = ServiceProvider.getMenuItemProvider();
    private final AccountSession session = ServiceLocator.getAccountSession();
    private final ConfigProvider configProvider;
    private final PageUrlResolver urlResolver;
    private final CouponRedeemer couponService;

    /**
     * Set by onSuccess and read by the page click handlers; until it arrives they find no page and
     * show the page as unavailable.
     */
    private Configuration configuration;

    public MenuPresenterImpl() {
        this.configProvider = ServiceLocator.getConfigProvider();
        this.urlResolver = ServiceLocator.getPageUrlResolver();
        this.couponService = ServiceLocator.getCouponRedeemer();

        configProvider.addListener(this);
    }

    /**
     * The list is rebuilt from scratch on every state change. A login or logout therefore swaps
     * the user status entry and adds or removes the logged-in-only entries.
     */
    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        MenuContract.MenuView view = getView();
        if (view != null) {
            view.showMenuItems(itemBuilder.createItems(state.isLoggedIn()));
        }
    }

    /**
     * Config failures are ignored, so configuration keeps its previous value. While it is null,
     * the login path shows login required.
     */
    @Override
    public void onError(ApiResult error) {

    }

    /**
     * Shows no items itself; showMenuItems is called only from onStateChanged, once this listener
     * is registered.
     */
    protected void bindView(MenuContract.MenuView view) {
        session.addStateListener(this);
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onSuccess(Configuration configuration) {
        setConfiguration(configuration);
    }

    @Override
    public void redeemCoupon(String couponCode) {
        // A code that StringUtils.isEmpty rejects, or no attached view, ends the call with no
        // request and no view change.
        if (!StringUtils.isEmpty(couponCode)) {
            final MenuContract.MenuView view = getView();
            if (view != null) {
                // Loading is switched on before the request and off on both callback paths. The
                // one exception is when onError finds no attached view.
                view.setLoading(true);

                couponService.redeem(couponCode, new ConfigListener<RedeemCoupon>() {
                    @Override
                    public void onSuccess(RedeemCoupon redeemCoupon) {
                        RedeemCoupon.CouponInfo couponInfo = redeemCoupon.getCouponInfo();
                        // Uses the view captured when the request started instead of looking it up
                        // again.
                        view.setLoading(false);
                        // A valid coupon shows its message as a success, and an invalid one shows
                        // the same message field as an error. A missing coupon info maps to the
                        // MISSING_DATA error text.
                        if (couponInfo != null) {
                            if (couponInfo.isValid()) {
                                view.showSuccess(couponInfo.getMessage());
                            } else {
                                view.showError(couponInfo.getMessage());
                            }
                        } else {
                            view.showError(ErrorMessages.getMessage(new ApiResult(ApiStatus.MISSING_DATA)));
                        }
                    }

                    @Override
                    public void onError(ApiResult error) {
                        final MenuContract.MenuView view = getView();
                        if (view != null) {
                            view.setLoading(false);
                            view.showError(ErrorMessages.getMessage(error));
                        }
                    }
                });
            }
        }
    }

    /**
     * Removing the listener on detach stops state changes from reaching a view that has gone away.
     */
    protected void unbindView(MenuContract.MenuView view) {
        session.removeStateListener(this);
    }

    @Override
    protected void onAttach(MenuContract.MenuView view) {
        bindView(view);
    }

    @Override
    public void onAboutUsClicked() {
        // getExternalPages is expected to be non-null once a configuration is set; only the page
        // itself is null-checked.
        Page aboutUsPage = configuration == null ? null : configuration.getExternalPages().getAboutUsPage();
        MenuContract.MenuView view = getView();
        if (view != null) {
            // A page whose URL StringUtils.isEmpty rejects also counts as unavailable. Otherwise
            // the resolver turns the page into the URL to open.
            if (aboutUsPage == null) {
                view.showAboutUsUnavailable();
            } else if (StringUtils.isEmpty(aboutUsPage.getUrl())) {
                view.showAboutUsUnavailable();
            } else {
                view.openAboutUs(urlResolver.resolve(aboutUsPage), aboutUsPage.isExternal());
            }
        }
    }

    @Override
    protected void onDetach(MenuContract.MenuView view) {
        unbindView(view);
    }

    @Override
    public void onSettingsClicked() {
        MenuContract.MenuView view = getView();
        if (view != null) {
            view.showSettings();
        }
    }

    @Override
    public void onHelpClicked() {
        // Same lookup and checks as onAboutUsClicked, using the help page and help messages.
        Page helpPage = configuration == null ? null : configuration.getExternalPages().getHelpPage();
        MenuContract.MenuView view = getView();
        if (view != null) {
            if (helpPage == null) {
                view.showHelpUnavailable();
            } else if (StringUtils.isEmpty(helpPage.getUrl())) {
                view.showHelpUnavailable();
            } else {
                view.openHelp(urlResolver.resolve(helpPage), helpPage.isExternal());
            }
        }
    }

    @Override
    public void onTermsClicked() {
        // Same lookup and checks as onAboutUsClicked, for the terms and conditions page.
        Page termsPage = configuration == null ? null : configuration.getExternalPages().getTermsAndConditionsPage();
        MenuContract.MenuView view = getView();
        if (view != null) {
            if (termsPage == null) {
                view.showTermsUnavailable();
            } else if (StringUtils.isEmpty(termsPage.getUrl())) {
                view.showTermsUnavailable();
            } else {
                view.openTerms(urlResolver.resolve(termsPage), termsPage.isExternal());
            }
        }
    }

    @Override
    public void onContactUsClicked() {
        // Same lookup and checks as onAboutUsClicked, for the contact-us page.
        Page contactUsPage = configuration == null ? null : configuration.getExternalPages().getContactUsPage();
        MenuContract.MenuView view = getView();
        if (view != null) {
            if (contactUsPage == null) {
                view.showContactUsUnavailable();
            } else if (StringUtils.isEmpty(contactUsPage.getUrl())) {
                view.showContactUsUnavailable();
            } else {
                view.openContactUs(urlResolver.resolve(contactUsPage), contactUsPage.isExternal());
            }
        }
    }

    @Override
    public void onWithdrawClicked() {
        MenuContract.MenuView view = getView();
        if (view != null) {
            // Cashier data comes from the session, not the configuration. A null payout object or
            // an empty cashier URL shows the cashier as unavailable.
            CashierData cashierData = session.getPayoutData();
            String cashierUrl = cashierData == null ? null : cashierData.getCashierSettings().getUrl();
            if (StringUtils.isEmpty(cashierUrl)) {
                view.showCashierUnavailable();
            } else {
                // The post data is built with the game return URL fetched at click time.
                view.openCashier(cashierUrl, cashierData.getPostData(ServiceLocator.getGameCatalog().getReturnUrl()));
            }
        }
    }

    @Override
    public void onUserStatusClicked() {
        MenuContract.MenuView view = getView();
        if (view != null) {
            // When logged in, the logged-out message is shown before session.logout runs, and then
            // the menu closes. When logged out, the login page from the configuration opens, or
            // showLoginRequired runs when the page or its URL is missing.
            if (session.isLoggedIn()) {
                view.showLoggedOut();
                session.logout();
                view.close();
            } else {
                Page loginPage = configuration == null ? null : configuration.getExternalPages().getLoginPage();
                if (loginPage == null) {
                    view.showLoginRequired();
                } else if (StringUtils.isEmpty(loginPage.getUrl())) {
                    view.showLoginRequired();
                } else {
                    view.openLogin(urlResolver.resolve(loginPage), loginPage.isExternal());
                }
            }
        }
    }

    @Override
    public void onPromotionClicked() {
        MenuContract.MenuView view = getView();
        if (view != null) {
            view.showPromotions();
        }
    }
    @Override
    public void onRedeemCouponClicked() {
        MenuContract.MenuView view = getView();
        if (view != null) {
            view.showRedeemCouponForm();
        }
    }
}
