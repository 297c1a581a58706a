package unnamed;

/**
 * Contract between the lobby screen and MainPresenter: session layouts, balance, cashier, login and
 * register pages, update pop-up and the lobby's dialogs.
 */
public interface LobbyContract {

    interface LobbyView extends ClosableView, ResultView {

        void showLoggedInLobby();

        void showLoggedOutLobby();

        /**
         * The balance is formatted with the account's language culture.
         */
        void showBalance(double balance, String languageCulture);

        void setBalanceClickable(boolean enabled);

        void showPromotions();

        void hidePromotions();

        /**
         * Opened once after a login, with the account's entry messages.
         */
        void openEntryPromo();

        void openCashier(String url, byte[] postData);

        void showCashierUnavailable();

        void openLoginPage(String url, boolean external);

        /**
         * No login page is configured.
         */
        void showLoginUnavailable();

        void openRegisterPage(String url, boolean external);

        /**
         * No register page is configured.
         */
        void showRegisterUnavailable();

        void showLoading(boolean loading);

        void showSessionExpiredDialog();

        void dismissSessionExpiredDialog();

        void setFilterApplied(boolean filterApplied);

        void openFilter();

        void openSearch();

        void showHelp();

        void showChat();

        void showUpdatePopUp();

        void hidePopUp();

        void closePopUp();

        void showUpdateReady();

        void showUpdateError();

        void showClearRecentDialog();

        void showOldSessionDialog(boolean show);

        /**
         * Shown while an expired session is being logged out; no new session can start until then.
         */
        void showNoNewSessionDialog(boolean show);

        void showVerificationEmailDialog();

        void showStateValidationProgress();

        void showTermsDialog();

        void showLoginRequiredForFavourites();
    }

    interface LobbyPresenter extends ClosablePresenter<LobbyView> {

        /**
         * The logged-out lobby's play button: opens the login page.
         */
        void onPlayClicked();

        /**
         * The logged-out lobby's deposit button: opens the register page.
         */
        void onDepositClicked();

        /**
         * Balance and logo clicks open the deposit cashier.
         */
        void onBalanceClicked();

        void onWithdrawRequested();

        void onSearchClicked();

        void onFavouriteClicked();

        void onSessionExpiredConfirmed();

        void onSessionExpiredCancelled();

        void onOldSessionDialogDismissed();

        void onClearRecentConfirmed();

        void onContinueClicked();

        void onResendEmailClicked();

        void onGoToTermsClicked();

        void onHelpClick();

        void onChatClick();

        void onMenuToggle();

        void onPromotionTap();

        void onPopUpCancel();

        void onPopUpApproved();

        void applyUpdate();
    }
}
