package unnamed;

public interface AccountSummaryContract {
    interface AccountSummaryView extends ClosableView, ResultView {

        void showNoAccount();

        void showAccountInfo(String firstName, String lastName, String balance);

        void showEmpty();

        void showBalance(String balance);

        /**
         * Called only with a positive status; zero or negative goes to showNoAccount instead.
         */
        void showAccountError(int status);
    }

    interface AccountSummaryPresenter extends ClosablePresenter<AccountSummaryContract.AccountSummaryView> {
    }
}
