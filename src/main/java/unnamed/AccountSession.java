package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.util.List;

/**
 * An interface for managing user session handling
 */
public interface AccountSession {

    /**
     * Session state types
     */
    public enum SessionState {

        /**
         * Flags are loggedIn, inProgress, error. Only LOGGED_IN reports isLoggedIn as true.
         */
        NOT_LOGGED_IN(false, false, false),
        /**
         * REGISTERING, LOGGING_IN and LOGGING_OUT are the in-progress states.
         */
        REGISTERING(false, true, false),
        LOGGING_IN(false, true, false),
        LOGGED_IN(true, false, false),
        LOGGING_OUT(false, true, false),
        /**
         * FAILURE and the two expired states are the only error states, and the only ones
         * onErrorState accepts.
         */
        FAILURE(false, false, true),
        SESSION_EXPIRED(false, false, true),
        /**
         * A session expired while a logout request is pending. It is both in progress and an
         * error.
         */
        SESSION_EXPIRED_LOGGING_OUT(false, true, true);

        private final boolean loggedIn;
        private final boolean inProgress;
        private final boolean error;

        private SessionState(boolean loggedIn, boolean inProgress, boolean error) {
            // Assignment order does not matter. Each flag maps to the constructor argument of the
            // same name.
            this.inProgress = inProgress;
            this.loggedIn = loggedIn;
            this.error = error;
        }

        /**
         * Callers use this to tell a live session from every other state, in-progress ones
         * included.
         */
        public boolean isLoggedIn() {
            return loggedIn;
        }

        /**
         * Used by onErrorState to reject acknowledging a non-error state.
         */
        public boolean isError() {
            return error;
        }
    }

    /**
     * Listener for session state changes
     */
    public static interface StateListener {

        /**
         * Session state changed
         *
         * @param session Current session state
         */
        void onStateChanged(SessionState session);
    }

    /**
     * Listener for login
     */
    public static interface LoginCallback {

        /**
         * Login completed
         *
         * @param result true on success false on failure
         * @param error  Optional error details, only for failure
         */
        void onResult(boolean result, ApiResult error);
    }

    /**
     * Callback for boolean results
     */
    public static interface BooleanCallback {

        /**
         * Operation completed
         *
         * @param result Operation result, true on success false on failure
         */
        void onResult(boolean result);
    }

    /**
     * Checks if session is valid
     *
     * @param result Result callback
     */
    void checkSession(ConfigListener<Boolean> result);

    /**
     * Register a new account and log in with it
     * <p/>
     * The callback, if provided, receives the result of the registration and login
     * and state listeners are notified of the SessionState change.
     * <p/>
     * On failure the callback's onResult is called with false and the state becomes FAILURE
     *
     * @param details  login details
     * @param callback callback that will receive result when login completes
     * @throws IllegalStateException When registering, logging in or logged in.
     */
    void register(RegistrationDetails details, LoginCallback callback);

    /**
     * Sends a fetch request
     *
     * @param username   Username the code is for
     * @param providerId Provider id
     * @param result     Result listener
     */
    void fetch(String username, int providerId, ConfigListener<ApiResponse> result);

    /**
     * Enter user credentials to log in
     * <p/>
     * If login is successful and the callback parameter is provided,
     * the onResult method of the callback interface is called
     * and state listeners are notified of the SessionState change.
     * <p/>
     * If login fails the callback's onResult is called with false and the state becomes FAILURE
     *
     * @param username Username
     * @param password Password
     * @param callback callback that will receive result when login completes
     * @throws IllegalStateException If already logged in or logging in
     */
    void login(String username, String password, LoginCallback callback);

    /**
     * Submit data to the server
     *
     * @param username Username
     * @param email    Email address of the account
     * @param listener Result callback
     */
    void submit(String username, String email, ConfigListener<ApiResponse> listener);

    /**
     * Submit data to the server
     *
     * @param username          Username
     * @param password          New password
     * @param securityCode      Security code
     * @param listener          Result callback
     */
    void submit(String username, String password, String securityCode, ConfigListener<ApiResponse> listener);

    /**
     * Update user account
     *
     * @param data     User data to update
     * @param callback Result callback
     */
    void update(String data, boolean redirect, BooleanCallback callback);

    /**
     * Logout; does nothing when not logged in
     */
    void logout();

    /**
     * Check if user is logged in
     *
     * @return true if logged in false otherwise
     */
    boolean isLoggedIn();

    /**
     * Returns whether a login was started since the last call and clears that flag.
     *
     * @return true if a login was started by the user
     */
    boolean consumeLoggingIn();

    /**
     * Get current session state
     *
     * @return Session state
     */
    SessionState getState();

    /**
     * Get user data
     * <p/>
     * Returns null when logged out
     *
     * @return Instance of UserData object
     * @see com.zaltanor.androidnative.model.api.user.UserData
     */
    UserData getUserData();

    /**
     * Get player account summary
     *
     * @return player summary
     */
    PlayerAccountInfo getPlayerAccountInfo();

    /**
     * Get the username given at login
     * <p/>
     * Returns null when logged out
     *
     * @return Username of the current login
     */
    String getLoginName();

    /**
     * Get list of user favorite games
     * <p/>
     * Returns empty list if user is not logged in
     *
     * @return Favorite game list
     */
    List<String> getFavoriteGames();

    /**
     * Get deposit cashier data for current user
     * <p/>
     * Returns null when logged out
     *
     * @return CashierData object
     * @see com.zaltanor.androidnative.model.api.cashier.CashierData
     */
    CashierData getDepositData();

    /**
     * Get payout cashier data for current user
     *
     * @return CashierData object
     * @see com.zaltanor.androidnative.model.api.cashier.CashierData
     */
    CashierData getPayoutData();

    /**
     * Adds listener that will be notified about changes in authentication
     *
     * @param listener Listener instance
     */
    void addStateListener(StateListener listener);

    /**
     * Removes listener for authentication changes
     *
     * @param listener Listener instance
     */
    void removeStateListener(StateListener listener);

    /**
     * Logout if user is logged in
     */
    void logoutIfLoggedIn();

    /**
     * Acknowledges an error state
     *
     * @param state error session state
     * @throws IllegalArgumentException If state is not error state
     */
    void onErrorState(SessionState state);
}
