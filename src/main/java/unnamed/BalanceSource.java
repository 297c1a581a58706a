package unnamed;

import com.zaltanor.androidnative.model.api.user.Balances;

/**
 * A base interface for classes providing balance.
 */
public interface BalanceSource
{
    /**
     * A listener interface for receiving state update from the {@link BalanceSource}.
     */
    interface BalanceListener
    {
        /**
         * Called when balances arrive.
         * @param balances the balances
         */
        void onBalancesLoaded(Balances balances);
    }

    /**
     * Refreshes the balance of the balances.
     */
    void refresh();
    
    /**
     * Registers a listener for receiving notifications when balances are loaded.
     *
     * If the balances have already been loaded at registration time, the method will
     * immediately notify the listener with the account balances.
     *
     * @param listener the listener receiving balances.
     */
    void addListener(BalanceListener listener);
    
    /**
     * Removes a listener previously registered with {@link #addListener(BalanceListener)}.
     * @param listener the listener to remove.
     */
    void removeListener(BalanceListener listener);
}
