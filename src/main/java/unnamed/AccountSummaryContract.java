package unnamed;

public interface AccountSummaryContract {
    interface AccountSummaryView extends ClosableView, ResultView {

        void hideUnreadCount();

        void showAccountInfo(String firstName, String lastName, String balance);

        void showEmpty();

        void showBalance(String balance);

        /**
         * Called only with a positive count; zero or negative goes to hideUnreadCount instead.
         */
        void showUnreadCount(int unreadCount);
    }

    interface AccountSummaryPresenter extends ClosablePresenter<AccountSummaryContract.AccountSummaryView> {
    }
}
