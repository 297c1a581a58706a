/*
 * Runs the user session state machine on top of the shared LobbyConnection. Login, registration
 * and logout send requests whose listeners update the cached data and move the state. Every state
 * change is pushed to all state listeners. Login callbacks are queued and fired once, together, by
 * notifyLoginResult. A successful registration chains into a login with the same credentials.
 * Logging out or losing the connection while logged in clears the cached user, cashier and account
 * data. Error states stay until acknowledged through onErrorState.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.cashier.CashierData;
import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.RegisterResponse;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;
import com.zaltanor.androidnative.model.api.user.SessionValidity;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Session manager is responsible for handling user session
 * <p/>
 * Listen for user session state notifications with addStateListener,
 * login with login method, get user details with getUserData and logout with logout method.
 */

public class SessionManager implements LobbyConnection.ConnectionListener, AccountSession {

    private static final Logger LOG = LogUtils.getLogger(SessionManager.class);

    private final LobbyConnection requestQueue = ServiceLocator.getLobbyConnection();

    /**
     * Both lists are guarded by synchronizing on the list itself, separately from this object's
     * lock.
     */
    private final WeakList<AccountSession.StateListener> stateListeners = new WeakList<>();
    private final WeakList<AccountSession.LoginCallback> loginCallbacks = new WeakList<>();

    /**
     * User details received from the login request
     * <p/>
     * Will be null when user is not logged in
     */
    private UserData userData;

    private PlayerAccountInfo playerAccountInfo;

    private CashierData depositData;
    private CashierData payoutData;

    private String loginName;

    /**
     * Set when a login starts, cleared on logout or by consumeLoggingIn
     */
    private boolean loginStarted = false;

    /**
     * User registration details, null when not registering
     */
    private RegistrationDetails pendingRegistration;

    /**
     * Every session begins logged out; only LOGGED_IN reports isLoggedIn true.
     */
    private AccountSession.SessionState state = AccountSession.SessionState.NOT_LOGGED_IN;

    public SessionManager() {
        // Registering for connection events lets onDisconnected expire a logged-in session.
        ServiceLocator.getLobbyConnection().addListener(this);
    }

    private void failOperation(String operation) {
        // Always throws, so a call to this ends the calling method; the message names the blocked
        // operation and the current state.
        throw new IllegalStateException("Cannot " + operation + " while in state " + state);
    }

    /**
     * Registration listener
     * <p/>
     * Will be called with the RegisterResponse received from register request
     *
     * @see #register(RegistrationDetails, LoginCallback)
     */
    private ConfigListener<RegisterResponse> registerListener = new ConfigListener<RegisterResponse>() {

        @Override
        public void onSuccess(RegisterResponse data) {
            if (pendingRegistration != null) {
                // The original callback is already queued from register, so null is passed. The
                // state is still REGISTERING with details pending, which login accepts.
                login(pendingRegistration.getUsername(), pendingRegistration.getPassword(), null);
            }
        }

        @Override
        public void onError(ApiResult error) {
            // A registration failure goes through the login path, so queued callbacks receive
            // false and the state becomes FAILURE.
            notifyLoginResult(false, error);
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * Login listener
     * <p/>
     * Will be called with the UserData received from login request
     *
     * @see #login(String, String, LoginCallback)
     */
    private ConfigListener<UserData> loginListener = new ConfigListener<UserData>() {

        @Override
        public void onSuccess(UserData data) {
            // userData is stored before notifying, so callbacks and state listeners reacting to
            // LOGGED_IN can read it.
            userData = data;
            notifyLoginResult(true, null);
        }

        @Override
        public void onError(ApiResult error) {
            notifyLoginResult(false, error);
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * Listener for Player account summary
     */
    private ConfigListener<PlayerAccountInfo> playerInfoListener = new ConfigListener<PlayerAccountInfo>() {

        @Override
        public void onSuccess(PlayerAccountInfo data) {
            playerAccountInfo = data;
        }

        @Override
        public void onError(ApiResult error) {
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * Logout listener, receives the result of the logout request
     *
     * @see #logout()
     */
    private ConfigListener<ApiResponse> logoutListener = new ConfigListener<ApiResponse>() {

        @Override
        public void onSuccess(ApiResponse data) {
            // The final state depends on how the logout began: an expiry logout ends in
            // SESSION_EXPIRED, and a user logout ends in NOT_LOGGED_IN.
            if (state == AccountSession.SessionState.SESSION_EXPIRED_LOGGING_OUT) {
                setState(AccountSession.SessionState.SESSION_EXPIRED);
            } else { // straight out logout successful
                setState(AccountSession.SessionState.NOT_LOGGED_IN);
            }
        }

        @Override
        public void onError(ApiResult error) {
            // The connection is reset with this object unregistered, so onDisconnected does not
            // run during the reset; the state then becomes FAILURE.
            resetRequests();
            setState(AccountSession.SessionState.FAILURE);
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * Deposit data listener
     *
     * @see CashierDataRequest
     */
    private ConfigListener<CashierData> depositListener = new ConfigListener<CashierData>() {

        @Override
        public void onSuccess(CashierData data) {
            depositData = data;
        }

        @Override
        public void onError(ApiResult error) {
            LogUtils.logError(LOG, error);
        }
    };

    /**
     * Payout data listener
     *
     * @see CashierDataRequest
     */
    private ConfigListener<CashierData> payoutListener = new ConfigListener<CashierData>() {

        @Override
        public void onSuccess(CashierData data) {
            payoutData = data;
        }

        @Override
        public void onError(ApiResult error) {
            LogUtils.logError(LOG, error);
        }
    };

    private synchronized void logoutInternal(boolean sessionExpired) {
        // Only a LOGGED_IN session logs out. Cached data is cleared and the LOGGING_OUT state is
        // published before the request is sent.
        if (state.isLoggedIn()) {
            clearSessionData();
            loginStarted = false;
            setState(sessionExpired
                    ? AccountSession.SessionState.SESSION_EXPIRED_LOGGING_OUT
                    : AccountSession.SessionState.LOGGING_OUT);
            requestQueue.send(new LogoutRequest(logoutListener));
        }
    }

    private void notifyLoginResult(boolean success, ApiResult error) {
        // The callbacks are copied and the list cleared before calling them, so each callback
        // fires once per attempt. The state is published only after every callback has run.
        pendingRegistration = null;
        synchronized (loginCallbacks) {
            AccountSession.LoginCallback[] listeners =
                    loginCallbacks.toArray(new AccountSession.LoginCallback[loginCallbacks.size()]);
            loginCallbacks.clear();
            for (AccountSession.LoginCallback listener : listeners) {
                listener.onResult(success, error);
            }
        }
        setState(success ? AccountSession.SessionState.LOGGED_IN : AccountSession.SessionState.FAILURE);
    }

    private void notifyStateListeners(AccountSession.SessionState state) {
        synchronized (stateListeners) {
            // Iterating over a copy keeps listeners that add or remove listeners from disturbing
            // the loop.
            AccountSession.StateListener[] listeners = stateListeners.toArray(new AccountSession.StateListener[0]);
            for (AccountSession.StateListener listener : listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * Listeners are called while this object's lock is held, in the same thread that changed the
     * state.
     */
    private synchronized void setState(AccountSession.SessionState state) {
        this.state = state;
        // Notify listeners
        notifyStateListeners(state);
    }

    private void clearSessionData() {
        userData = null;
        loginName = null;
        depositData = null;
        payoutData = null;
        playerAccountInfo = null;
    }

    private void resetRequests() {
        requestQueue.removeListener(this);
        requestQueue.disconnect();
        requestQueue.addListener(this);
    }

    @Override
    public void onDisconnected() {
        // Only a logged-in session expires here; no logout request is sent, because the connection
        // is already gone.
        if (state.isLoggedIn()) {
            clearSessionData();
            setState(AccountSession.SessionState.SESSION_EXPIRED);
        }
    }

    @Override
    public void onErrorState(SessionState state) {
        // Acknowledging the current error state returns to NOT_LOGGED_IN; for example, FAILURE
        // then onErrorState(FAILURE). Acknowledging SESSION_EXPIRED while the expiry logout is
        // pending becomes LOGGING_OUT, so its success later ends in NOT_LOGGED_IN. Other pairs
        // change nothing.
        if (!state.isError()) {
            throw new IllegalArgumentException("Not an error state: " + state);
        }

        if (this.state == state) { // Session state has been read already
            setState(AccountSession.SessionState.NOT_LOGGED_IN);
        } else if (this.state == AccountSession.SessionState.SESSION_EXPIRED_LOGGING_OUT && state == AccountSession.SessionState.SESSION_EXPIRED) {
            setState(AccountSession.SessionState.LOGGING_OUT); // logout will be handled anyway
        }
    }

    @Override
    public synchronized void addStateListener(AccountSession.StateListener sessionStateListener) {
        // The new listener is sent the current state immediately, so it does not have to wait for
        // the next change.
        synchronized (stateListeners) {
            stateListeners.add(sessionStateListener);
        }

        // Sync new subscriber
        sessionStateListener.onStateChanged(state);
    }

    @Override
    public void checkSession(final ConfigListener<Boolean> result) {
        // With no user data, the answer is false without any request.
        if (userData == null) {
            result.onSuccess(false);
        } else {
            requestQueue.send(new SessionValidityRequest(userData.getSessionID(),
                    userData.getPID(),
                    new ConfigListener<SessionValidity>() {
                        @Override
                        public void onSuccess(SessionValidity data) {
                            Boolean isSessionValid = data.isSessionValid();
                            // A missing validity flag disconnects and is reported as false. An
                            // explicit false starts the expiry logout before the result is
                            // delivered.
                            if (isSessionValid == null) {
                                requestQueue.disconnect();
                                isSessionValid = false;
                            } else if (!isSessionValid) {
                                logoutIfLoggedIn();
                            }
                            result.onSuccess(isSessionValid);
                        }

                        @Override
                        public void onError(ApiResult error) {
                            result.onError(error);
                        }
                    }));
        }
    }

    @Override
    public synchronized void register(RegistrationDetails details, LoginCallback callback) {
        // check session state
        switch (state) {
            case REGISTERING:
            case LOGGING_IN:
            case LOGGED_IN:
                failOperation("register");
        }

        // Add registration state & save login details for login
        setState(AccountSession.SessionState.REGISTERING);
        // Save callback
        synchronized (loginCallbacks) {
            if (callback != null) {
                loginCallbacks.add(callback);
            }
        }

        // The details are kept so registerListener can log in with them. notifyLoginResult clears
        // them again.
        pendingRegistration = details;
        requestQueue.send(new RegisterRequest(registerListener, details));
    }

    @Override
    public void fetch(String username, int providerId, ConfigListener<ApiResponse> result) {
        requestQueue.send(new FetchRequest(username, providerId, result));
    }

    @Override
    public synchronized void login(String username, String password, LoginCallback callback) {
        // check session state
        switch (state) {
            // REGISTERING permits only the chained login started by registerListener, which is
            // recognised by the pending details.
            case REGISTERING:
                if (pendingRegistration == null) { // Not registering
                    failOperation("log in");
                }
                break;
            case LOGGING_IN:
            case LOGGED_IN:
                failOperation("log in");
                break;
        }

        // This flag is read once through consumeLoggingIn; logoutInternal also resets it.
        loginStarted = true;
        // Add logging in state
        setState(AccountSession.SessionState.LOGGING_IN);

        // Save callback
        synchronized (loginCallbacks) {
            if (callback != null) {
                loginCallbacks.add(callback);
            }
        }

        // Login to users account and get cashier data and account summary
        this.loginName = username;
        // loginName is set before the server answers. The cashier and account-info requests are
        // sent in the same batch as the login, and their results arrive through separate
        // listeners.
        requestQueue.send(new LoginRequest(loginListener, username, password),
                new CashierDataRequest(CashierDataRequest.Type.DEPOSIT, depositListener),
                new CashierDataRequest(CashierDataRequest.Type.PAYOUT, payoutListener),
                new PlayerAccountInfoRequest(playerInfoListener));
    }

    @Override
    public void submit(String username, String email, ConfigListener<ApiResponse> result) {
        requestQueue.send(new SubmitRequest(username, email, result));
    }

    @Override
    public void submit(String username, String password, String securityCode, ConfigListener<ApiResponse> result) {
        requestQueue.send(new SessionSubmitRequest(username, password, securityCode, result));
    }

    @Override
    public void update(String playerDetailsJson, final boolean redirect, final BooleanCallback callback) {
        // The callback is invoked on both outcomes, so it must not be null.
        requestQueue.send(new UpdateAccountRequest(playerDetailsJson, redirect, new ConfigListener<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse data) {
                callback.onResult(true);
            }

            @Override
            public void onError(ApiResult error) {
                LogUtils.logError(LOG, error);
                callback.onResult(false);
            }
        }));
    }

    @Override
    public void logout() {
        logoutInternal(false);
    }

    @Override
    public void removeStateListener(AccountSession.StateListener sessionStateListener) {
        synchronized (stateListeners) {
            stateListeners.remove(sessionStateListener);
        }
    }

    @Override
    public synchronized boolean isLoggedIn() {
        return state.isLoggedIn();
    }

    @Override
    public boolean consumeLoggingIn() {
        // Returns true only for the first call after a login starts, because the flag is cleared
        // as it is read.
        boolean loggingIn = false;

        if (this.loginStarted) {
            loggingIn = true;
            loginStarted = false;
        }
        return loggingIn;
    }

    @Override
    public synchronized AccountSession.SessionState getState() {
        return state;
    }

    @Override
    public UserData getUserData() {
        return userData;
    }

    @Override
    public PlayerAccountInfo getPlayerAccountInfo() {
        return playerAccountInfo;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public List<String> getFavoriteGames() {
        // When logged out, a new empty list is returned instead of null.
        return userData == null
                ? new ArrayList<String>()
                : userData.getFavoriteGames();
    }

    @Override
    public CashierData getDepositData() {
        return depositData;
    }

    @Override
    public CashierData getPayoutData() {
        return payoutData;
    }

    @Override
    public synchronized void logoutIfLoggedIn() {
        if (state.isLoggedIn()) {
            // The expiry variant is used, so this logout ends in SESSION_EXPIRED; checkSession
            // relies on it when the server reports the session invalid.
            logoutInternal(true);
        }
    }
}
