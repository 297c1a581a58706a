/*
 * Drives the lobby screen from several service listeners: account session, balance, filter
 * settings, update checker and configuration. The session, balance, filter and update listeners
 * are added in onAttach and removed in onDetach; the configuration listener is added once, in the
 * constructor, and stays. Session changes switch the lobby between its logged-in and logged-out
 * views. The configuration decides whether the balance is clickable and where the register and
 * login pages lead. popUpState tracks the update pop-up, so a mandatory update installs only after
 * the user approves it.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.user.Balances;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.pages.Page;

import org.apache.logging.log4j.Logger;

/**
 * Main screen presenter: session state, balance, filter flag, update pop-up, cashier, login and
 * register pages.
 */
public class MainPresenter extends DismissablePresenter<LobbyContract.LobbyView>
        implements Notifier.Listener, ConfigListener<Configuration>,
        BalanceSource.BalanceListener, UpdateChecker.UpdateListener,
        AccountSession.StateListener, LobbyContract.LobbyPresenter {
    private static final Logger logger = LogUtils.getLogger(MainPresenter.class);
    private final AccountSession sessionService = ServiceLocator.getAccountSession();
    private final BalanceSource balanceSource = ServiceLocator.getBalanceSource();
    private final FilterSettings filterSettings = ServiceLocator.getFilterSettings();
    private final PageUrlResolver urlBuilder = ServiceLocator.getPageUrlResolver();
    private final UpdateChecker updateService = ServiceLocator.getUpdateChecker();
    /**
     * Taken from user data on each logged-in state change and used to format the balance.
     */
    private String languageCulture;
    /**
     * Null means no balance is known; it is cleared on logout and set by onBalancesLoaded.
     */
    private Double balance;
    private Configuration configuration;
    /**
     * Reset to IDLE on every attach; the synchronized update methods read and write it.
     */
    private PopUpState popUpState = PopUpState.IDLE;

    /**
     * Configuration is requested once, here. Until it arrives, register and login open the app's
     * own screens.
     */
    public MainPresenter() {
        ConfigProvider configurationLoader = ServiceLocator.getConfigProvider();
        configurationLoader.addListener(this);
    }

    private void updateBalance(LobbyContract.LobbyView view, Double balance) {
        // An unknown balance asks balanceSource to refresh instead of showing anything; the value
        // arrives later through onBalancesLoaded.
        if (balance == null) {
            balanceSource.refresh();
        } else {
            view.showBalance(balance, languageCulture);
            // Promotions are shown only for a positive balance: 0.0 hides them and 5.0 shows them.
            if (balance <= 0) {
                view.hidePromotions();
            } else {
                view.showPromotions();
            }
        }
    }

    private void applyBalanceClickable(LobbyContract.LobbyView view) {
        // Without a configuration the clickable flag is left as the view last had it.
        if (configuration != null) {
            CDNConfig cdnConfig = configuration.getCDNConfig();
            if (cdnConfig == null) {
                logger.error("CDN Config did not load, therefore balance is not clickable");
                view.setBalanceClickable(false);
            } else {
                view.setBalanceClickable(cdnConfig.isBalanceClickEnabled());
            }
        }
    }

    private void openCashier() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            CashierData cashier = sessionService.getDepositData();
            // Missing deposit data or a blank URL shows the cashier as unavailable; otherwise the
            // cashier opens with post data built from the game catalog's return URL.
            String cashierUrl = cashier == null ? null : cashier.getCashierSettings().getUrl();
            if (StringUtils.isEmpty(cashierUrl)) {
                view.showCashierUnavailable();
            } else {
                byte[] postData = cashier.getPostData(ServiceLocator.getGameCatalog().getReturnUrl());
                view.openCashier(cashierUrl, postData);
            }
        }
    }

    // Installs the downloaded update only once the user has approved the pop-up
    private synchronized void installIfApproved() {
        UpdateChecker.UpdateState state = updateService.getState();
        // Both conditions are needed: the download must be finished and the user must have
        // approved, so whichever of the two comes last triggers the install.
        if (state == UpdateChecker.UpdateState.UPDATE_DOWNLOADED && popUpState == PopUpState.POP_UP_APPROVED) {
            updateService.install();
        }
    }

    private void checkUpdate() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            // IDLE shows the pop-up, and APPROVED tries to install. Any other state does nothing,
            // so a cancelled pop-up stays away until onAttach resets the state to IDLE.
            switch (popUpState) {
                case IDLE:
                    view.showUpdatePopUp();
                    break;
                case POP_UP_APPROVED:
                    installIfApproved();
                    break;
            }
        }
    }

    private void dismissPopUp() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            view.hidePopUp();
        }
    }

    @Override
    public void onAvailabilityChanged(Notifier sender, boolean available) {
        // Only availability events from the filter settings update the filter flag.
        if (sender == filterSettings && available) {
            LobbyContract.LobbyView view = getView();
            if (view != null) {
                // The flag is read from filterSettings at the time of the event.
                view.setFilterApplied(filterSettings.isFilterApplied());
            }
        }
    }

    @Override
    public void onDataChanged(Notifier sender, boolean availabilityChanged, ApiResult error) {
        LogUtils.logError(logger, error);
    }

    /**
     * Synchronized together with the pop-up callbacks and installIfApproved, so popUpState is read
     * and written under one lock.
     */
    @Override
    public synchronized void onStateChanged(UpdateChecker.UpdateState state) {
        // A mandatory update shows the pop-up or installs; a failed mandatory download closes the
        // pop-up and exits the process with status 0.
        if (updateService.isMandatoryUpdate()) {
            if (state == UpdateChecker.UpdateState.UPDATE_DETECTED
                    || state == UpdateChecker.UpdateState.UPDATE_DOWNLOADED) {
                checkUpdate();
            } else if (state == UpdateChecker.UpdateState.UPDATE_DOWNLOAD_FAILED) {
                dismissPopUp();
                System.exit(0);
            }
        } else {
            // Optional updates only report readiness or errors to the view; other states are
            // ignored, as are all states when no view is attached.
            LobbyContract.LobbyView view = getView();
            if (view != null) {
                switch (state) {
                    case UPDATE_DOWNLOADED:
                        view.showUpdateReady();
                        break;
                    case ERROR:
                        view.showUpdateError();
                        break;
                }
            }
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            if (state.isLoggedIn()) {
                // languageCulture is refreshed before updateBalance, so the balance is formatted
                // with the user's culture.
                languageCulture = sessionService.getUserData().getLanguageCultureName();
                view.showLoggedInLobby();
                updateBalance(view, balance);
                applyBalanceClickable(view);
                if (sessionService.consumeLoggingIn()) {
                    view.openEntryPromo();
                }
            } else {
                // Clearing the balance on logout makes the next login refresh it instead of
                // showing the old value.
                balance = null;
                view.showLoggedOutLobby();
            }

            // These dialogs are set from the state on every change, so each one is on only for its
            // matching state.
            view.showLoading(state == AccountSession.SessionState.LOGGING_OUT);
            view.showNoNewSessionDialog(state == AccountSession.SessionState.SESSION_EXPIRED_LOGGING_OUT);
            if (state == AccountSession.SessionState.SESSION_EXPIRED) {
                view.showSessionExpiredDialog();
            } else {
                view.dismissSessionExpiredDialog();
            }
        }
    }

    @Override
    public void onError(ApiResult error) {
        ResultDispatcher.dispatchResult(getView(), error);
    }

    @Override
    public void onBalancesLoaded(Balances result) {
        // The balance is stored even when logged out or detached, but shown only while logged in
        // with a view attached.
        balance = result.getBalance();
        LobbyContract.LobbyView view = getView();
        if (view != null && sessionService.isLoggedIn()) {
            updateBalance(view, balance);
        }
    }

    @Override
    public void onSuccess(Configuration configuration) {
        // Only stored; applyBalanceClickable and the page handlers read it later.
        this.configuration = configuration;
    }

    @Override
    protected void onAttach(LobbyContract.LobbyView view) {
        sessionService.addStateListener(this);
        filterSettings.addListener(this);
        balanceSource.addListener(this);
        // Refreshing right after the listener is added lets the new balance reach this presenter.
        balanceSource.refresh();
        popUpState = PopUpState.IDLE;
        // The update listener is added after popUpState is reset, so update events after attach
        // see IDLE.
        updateService.addListener(this);
        // The filter-applied flag is read once per attach; later changes arrive through
        // onAvailabilityChanged.
        view.setFilterApplied(ServiceLocator.getFilterSettings().isFilterApplied());
    }

    @Override
    protected void onDetach(LobbyContract.LobbyView view) {
        sessionService.removeStateListener(this);
        balanceSource.removeListener(this);
        filterSettings.removeListener(this);
        updateService.removeListener(this);
    }

    @Override
    public void onDepositClicked() {
        LobbyContract.LobbyView view = getView();
        // Before the configuration has loaded there is no register page.
        Page registerPage = configuration == null ? null : configuration.getExternalPages().getRegisterPage();
        if (view != null) {
            // A missing page or a blank URL shows register as unavailable; otherwise the resolved
            // URL is opened, along with whether the page is external.
            if (registerPage == null) {
                view.showRegisterUnavailable();
            } else {
                String registerUrl = registerPage.getUrl();
                if (StringUtils.isEmpty(registerUrl)) {
                    view.showRegisterUnavailable();
                } else {
                    String pageUrl = urlBuilder.resolve(registerPage);
                    view.openRegisterPage(pageUrl, registerPage.isExternal());
                }
            }
        }
    }

    @Override
    public void onPlayClicked() {
        LobbyContract.LobbyView view = getView();
        // The same checks as onDepositClicked, applied to the login page.
        Page loginPage = configuration == null ? null : configuration.getExternalPages().getLoginPage();
        if (view != null) {
            if (loginPage == null) {
                view.showLoginUnavailable();
            } else {
                String loginUrl = loginPage.getUrl();
                if (StringUtils.isEmpty(loginUrl)) {
                    view.showLoginUnavailable();
                } else {
                    String pageUrl = urlBuilder.resolve(loginPage);
                    view.openLoginPage(pageUrl, loginPage.isExternal());
                }
            }
        }
    }

    @Override
    public void onHelpClick() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            view.showHelp();
        }
    }

    @Override
    public void onChatClick() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            view.showChat();
        }
    }

    @Override
    public void onMenuToggle() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            // Toggling the menu hides any pop-up.
            view.hidePopUp();
        }
    }

    @Override
    public synchronized void onPopUpCancel() {
        popUpState = PopUpState.POP_UP_CANCEL;
        dismissPopUp();
    }

    @Override
    public synchronized void onPopUpApproved() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            view.closePopUp();
        }
        // The state is set before installIfApproved, so an update that has already downloaded
        // installs at once; otherwise a later mandatory UPDATE_DOWNLOADED event installs it.
        popUpState = PopUpState.POP_UP_APPROVED;
        installIfApproved();
    }

    @Override
    public void applyUpdate() {
        // Installs without checking popUpState or the download state, unlike installIfApproved.
        updateService.install();
    }

    @Override
    public void onSessionExpiredConfirmed() {
        // Confirming reports SESSION_EXPIRED back to the session service.
        sessionService.onErrorState(AccountSession.SessionState.SESSION_EXPIRED);
    }

    @Override
    public void onBalanceClicked() {
        // Balance taps and withdraw requests both open the cashier.
        openCashier();
    }

    @Override
    public void onWithdrawRequested() {
        openCashier();
    }

    @Override
    public void onPromotionTap() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            // A promotion tap shows promotions whatever the balance.
            view.showPromotions();
        }
    }

    @Override
    public void onSearchClicked() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            view.openSearch();
        }
    }

    @Override
    public void onFavouriteClicked() {
        LobbyContract.LobbyView view = getView();
        if (view != null) {
            // The favourite button opens the filter screen.
            view.openFilter();
        }
    }

    /**
     * Cancelling only closes the dialog; the expired state stays until it is confirmed.
     */
    @Override
    public void onSessionExpiredCancelled() {
    }

    /**
     * This presenter opens none of the old-session, clear-recent, verification-email and terms
     * dialogs, so their answers need nothing from it.
     */
    @Override
    public void onOldSessionDialogDismissed() {
    }

    @Override
    public void onClearRecentConfirmed() {
    }

    @Override
    public void onContinueClicked() {
    }

    @Override
    public void onResendEmailClicked() {
    }

    @Override
    public void onGoToTermsClicked() {
    }

    /**
     * States of the update pop-up; checkUpdate acts only on IDLE and POP_UP_APPROVED.
     */
    enum PopUpState {
        IDLE, POP_UP_SHOWN, POP_UP_CANCEL, POP_UP_APPROVED
    }


}
