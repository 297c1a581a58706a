/*
 * Keeps an account summary view (name, formatted balance and unread message badge) in step with
 * three services taken from ServiceLocator: the account session, the message repository and the
 * balance source. On attach it requests a balance refresh, registers this presenter as a listener
 * on all three services and draws the unread badge. On detach it removes the same listeners.
 * Session changes either render the summary or close the view on logout, loaded balances replace
 * just the balance text, and repository events refresh or hide the badge. Each callback fetches
 * the view through getView and does nothing when no view is attached.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.Balances;
import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.UserData;

import org.apache.logging.log4j.Logger;

public class AccountSummaryPresenterImpl extends DismissablePresenter<AccountSummaryContract.AccountSummaryView> implements Notifier.Listener,
        BalanceSource.BalanceListener, AccountSession.StateListener, AccountSummaryContract.AccountSummaryPresenter {

    public static final Logger logger = LogUtils.getLogger(AccountSummaryPresenterImpl.class);

    /**
     * Supplies the user data, the player account info and the login state. This presenter listens
     * to it while a view is attached.
     */
    private final AccountSession userSession;
    private final BalanceSource balanceSource;
    private final MessageRepository messageRepository;

    public AccountSummaryPresenterImpl() {
        userSession = ServiceLocator.getAccountSession();
        messageRepository = ServiceLocator.getMessageRepository();
        balanceSource = ServiceLocator.getBalanceSource();
    }

    /**
     * A positive unread message count shows on the badge; zero or negative hides it.
     */
    private void showUnreadBadge(int unreadCount, AccountSummaryContract.AccountSummaryView view) {
        // Example: a count of 3 shows the badge with 3, while 0 hides it, so a badge shown earlier
        // is cleared when the count drops to 0.
        if (unreadCount > 0) {
            view.showUnreadCount(unreadCount);
        } else {
            view.hideUnreadCount();
        }
    }

    private void showSummary(AccountSummaryContract.AccountSummaryView view) {
        UserData userData = this.userSession.getUserData();
        // Without user data there is neither a locale nor balances to format, so the empty state
        // is shown before anything else is read.
        if (userData == null) {
            view.showEmpty();
            return;
        }
        PlayerAccountInfo playerAccountInfo = this.userSession.getPlayerAccountInfo();
        // Account info can be missing at either level, so both the wrapper and its inner info are
        // checked. If info or balances is absent, for example when account info is not loaded yet,
        // the view falls back to showEmpty.
        PlayerAccountInfo.AccountInfo info = playerAccountInfo == null ? null : playerAccountInfo.getAccountInfo();
        Balances balances = userData.getBalances();
        if (info != null && balances != null) {
            String languageCultureName = userData.getLanguageCultureName();
            // Formatted as currency with the user's language culture name, the same way
            // onBalancesLoaded formats it, so both paths render the same text for the same amount.
            String balance = FormatUtils.formatCurrency(balances.getBalance().doubleValue(), languageCultureName);
            view.showAccountInfo(info.getFirstName(), info.getLastName(), balance);
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onAvailabilityChanged(Notifier notifier, boolean isAvailable) {
        // The badge refreshes only when the message repository reports that it became available. A
        // report of unavailability leaves the badge as it is.
        if (notifier == this.messageRepository && isAvailable) {
            AccountSummaryContract.AccountSummaryView view = getView();
            if (view != null) {
                showUnreadBadge(this.messageRepository.getUnreadCount(), view);
            }
        }
    }

    @Override
    public void onDataChanged(Notifier notifier, boolean dataAvailable, ApiResult apiResult) {
        // When the repository reports no data, the view hides the unread count and also receives
        // apiResult.
        if (notifier == this.messageRepository && !dataAvailable) {
            AccountSummaryContract.AccountSummaryView view = getView();
            if (view != null) {
                view.hideUnreadCount();
                view.showResult(apiResult);
            }
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        AccountSummaryContract.AccountSummaryView view = getView();
        if (view != null) {
            // A logout closes the summary view rather than clearing it.
            if (state.isLoggedIn()) {
                showSummary(view);
            } else {
                view.close();
            }
        }
    }

    protected void bindView(AccountSummaryContract.AccountSummaryView view) {
        // Requests a balance refresh on every attach, before the listeners below are added.
        ServiceLocator.getBalanceSource().refresh();
        this.userSession.addStateListener(this);
        this.messageRepository.addListener(this);
        this.balanceSource.addListener(this);
        // The first render shows only the unread count. The name and balance appear on the
        // next session state change.
        showUnreadBadge(this.messageRepository.getUnreadCount(), view);
    }

    @Override
    public void onBalancesLoaded(Balances balances) {
        AccountSummaryContract.AccountSummaryView view = getView();
        if (view != null) {
            UserData userData = this.userSession.getUserData();
            // Balances that arrive while there is no user data are dropped, because the locale
            // used for formatting comes from the user data. The balances argument must not be
            // null.
            if (userData != null) {
                String languageCultureName = userData.getLanguageCultureName();
                view.showBalance(FormatUtils.formatCurrency(balances.getBalance().doubleValue(), languageCultureName));
            }
        }
    }

    /**
     * Removes exactly the three listeners that bindView added.
     */
    protected void unbindView(AccountSummaryContract.AccountSummaryView view) {
        this.userSession.removeStateListener(this);
        this.messageRepository.removeListener(this);
        this.balanceSource.removeListener(this);
    }

    @Override
    protected void onAttach(AccountSummaryContract.AccountSummaryView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(AccountSummaryContract.AccountSummaryView view) {
        unbindView(view);
    }
}
