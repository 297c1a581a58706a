package unnamed;

public interface TabsContract {

	/**
	 * Each value needs a case in TabsPresenter.open; one without a case does nothing there.
	 */
	public enum Tab {
		HOME, CASHIER, PROFILE, MENU
	}

	interface TabView extends BaseView {

		void showHome();

		void hideTab(Tab tab);

		void openCashier(String cashierUrl, byte[] cashierData);

		void setUnreadBadgeVisible(boolean visible);

		void showCashierUnavailable();

		void showTab(Tab tab);

		void showProfile();

		void selectTab(Tab tab);

		void showMenu();
	}

	interface TabPresenter extends Presenter<TabView> {

		void select(Tab tab);

		void open(Tab tab);
	}
}
