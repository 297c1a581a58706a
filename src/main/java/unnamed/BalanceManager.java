package unnamed;

import com.zaltanor.androidnative.model.api.user.Balances;
import com.zaltanor.androidnative.model.api.user.PlayerBalances;

import org.apache.logging.log4j.Logger;

/**
 * A simple balance manager.
 *
 * Clients call {@link #refresh()} to have balances reloaded from
 * the server. They should register with the service to receive
 * balances using {@link #addListener(BalanceManager.BalanceListener)}.
 */
public class BalanceManager implements BalanceSource, AccountSession.StateListener, ConfigListener<PlayerBalances>
{
    private static final Logger logger = LogUtils.getLogger(BalanceManager.class);
    
    private final LobbyConnection lobbyConnection;
    private final AccountSession accountSession;
    private final WeakList<BalanceListener> listeners;
    private Balances balances;

    /**
     * Creates a balance manager.
     */
    public BalanceManager()
    {
        lobbyConnection = ServiceLocator.getLobbyConnection();
        accountSession = ServiceLocator.getAccountSession();
        listeners = new WeakList<BalanceListener>();
        accountSession.addStateListener(this);
    }

    /**
     * Notifies all listeners that balances are loaded.
     * @param balances the balances
     */
    private void notifyListeners(Balances balances) {
        // Iterates over a copy, so listeners can be added or removed from within a callback.
        synchronized (listeners) {
            for (BalanceListener listener : listeners.toArray(new BalanceListener[]{})) {
                listener.onBalancesLoaded(balances);
            }
        }
    }

    @Override
    public void refresh()
    {
        // Results arrive through onSuccess or onError on this object.
        lobbyConnection.send(new BalancesRequest(this));
    }

    /**
     * Registers a listener for receiving notifications when
     * balances are retrieved.
     *
     * If a balance is retrieved before registration
     * this method will call the listener when registered.
     *
     * @param listener the listener receiving balances.
     */
    @Override
    public void addListener(BalanceListener listener) {
        // Replays only balances cached by onSuccess, and does so before the listener joins the
        // list.
        if (balances != null) {
            listener.onBalancesLoaded(balances);
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
    	// Balances pushed on login are cached, so later listeners get them replayed; listeners may
    	// receive null here.
    	if (state.isLoggedIn()) {
            balances = this.accountSession.getUserData().getBalances();
            if (balances == null) {
                logger.error("Unable to retrieve balance from UserManager");
            }
            this.notifyListeners(balances);
        }
    }

    @Override
    public void onSuccess(PlayerBalances playerBalances)
    {
        // A null result also clears the cache, so later listeners get no replay.
        balances = playerBalances.getBalances();
        if (balances == null) {
            logger.error("Balance is null");
            notifyListeners(null);
        } else {
            notifyListeners(balances);
        }
    }

    @Override
    public void removeListener(BalanceListener listener)
    {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A failed refresh leaves the cached balances and listeners untouched.
     */
    @Override
    public void onError(ApiResult result) {}
}
