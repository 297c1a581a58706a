/*
 * Links a tab bar view to the account session and the message repository. Attaching selects the
 * saved tab and registers for session and message events, and detaching unregisters. select
 * records the current tab, and open acts only on a tab other than that one.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;

import unnamed.AccountSession.SessionState;
import unnamed.AccountSession.StateListener;
import unnamed.Notifier.Listener;
import unnamed.TabsContract.Tab;
import unnamed.TabsContract.TabPresenter;
import unnamed.TabsContract.TabView;

/**
 * Shows or hides the cashier and profile tabs with login state, and shows the unread badge while the
 * messages are available and some are unread.
 */
public class TabsPresenter extends MvpPresenter<TabView> implements Listener, StateListener, TabPresenter {
	private AccountSession session;
	private MessageRepository messageRepository;
	/**
	 * Set only by select; it is null until the first select call, and bindView passes it to the
	 * view as is.
	 */
	private Tab selectedTab;

	public TabsPresenter() {
		this.session = ServiceLocator.getAccountSession();
		this.messageRepository = ServiceLocator.getMessageRepository();
	}

	@Override
	public void onAvailabilityChanged(Notifier source, boolean available) {
		// Events from any other notifier are ignored.
		if (source == messageRepository) {
			TabView view = getView();
			if (view != null) {
				// Both conditions are needed; available messages with none unread keep the badge off.
				view.setUnreadBadgeVisible(available && messageRepository.getUnreadCount() > 0);
			}
		}
	}

	@Override
	public void onDataChanged(Notifier source, boolean updated, ApiResult result) {
		// Only an update that did not succeed hides the badge here.
		if (source == messageRepository && !updated) {
			TabView view = getView();
			if (view != null) {
				view.setUnreadBadgeVisible(false);
			}
		}
	}

	@Override
	public void onStateChanged(SessionState state) {
		TabView view = getView();
		if (view != null) {
			// The cashier and profile tabs appear together and are hidden together.
			if (state.isLoggedIn()){
				view.showTab(Tab.CASHIER);
				view.showTab(Tab.PROFILE);
			} else {
				view.hideTab(Tab.CASHIER);
				view.hideTab(Tab.PROFILE);
			}
		}
	}

	@Override
	public void select(Tab tab) {
		selectedTab = tab;
		TabView view = getView();
		if (view != null) {
			view.selectTab(tab);
		}
	}

	protected void bindView(final TabView view) {
		view.selectTab(selectedTab);
		messageRepository.addListener(this);
		session.addStateListener(this);

	}

	@Override
	public void open(Tab tab) {
		// Opening the tab already selected does nothing; open does not update selectedTab, so it
		// keeps the value the last select gave it.
		if (tab != selectedTab) {
			TabView view = getView();
			if (view != null) {
				switch (tab) {
					case HOME:
						view.showHome();
						break;
					case CASHIER: {
						CashierData cashierData = session.getDepositData();
						// With no deposit data the URL stays null and goes through
						// StringUtils.isEmpty just as an empty URL does.
						String cashierUrl = cashierData == null 
							? null
							: cashierData.getCashierSettings().getUrl();
						if (StringUtils.isEmpty(cashierUrl)) {
							view.showCashierUnavailable();
						} else {
							// The post data is built with the game catalog's return URL.
							view.openCashier(cashierUrl, cashierData.getPostData(ServiceLocator.getGameCatalog().getReturnUrl()));
						}
						break;
					}
					case PROFILE:
						view.showProfile();
						break;
					case MENU:
						view.showMenu();
						break;
				}
			}
		}
	}

	/**
	 * Unregisters from both sources that bindView registered with.
	 */
	protected void unbindView(final TabView view) {
		session.removeStateListener(this);
		messageRepository.removeListener(this);
	}

	@Override
	protected void onAttach(TabView view) {
		bindView(view);
	}

	@Override
	protected void onDetach(TabView view) {
		unbindView(view);
	}
}
