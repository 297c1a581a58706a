package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.model.api.game.Jackpot;
import com.zaltanor.androidnative.model.api.game.JackpotData;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.Logger;

/**
 * Tracks jackpot amounts and notifies listeners of their estimated values.
 */
public class JackpotManager implements ValueStore,
                                       AccountSession.StateListener,
                                       ConfigListener<JackpotData> {
    private static final Logger LOG = LogUtils.getLogger(JackpotManager.class);

    /*
     * Estimates jackpot value by counting at a
     * constant rate between server updates.
     */
    class JackpotTracker implements Runnable {
        /** Last amount reported by server. */
        private double amount;

        /** Ticker rate for the pending update (milliseconds per tick) */
        private int tickerInterval;

        /** System clock time at last update */
        private long startTime;

        /** Tracked jackpot game id */
        private final String gameId;

        /**
         * Starts counting from the server amount at the manager's tick rate as it is now. Later
         * config changes reach this tracker only through update().
         */
        public JackpotTracker(Jackpot jackpot) {
            this.startTime = SystemClock.elapsedRealtime();
            this.gameId = jackpot.getGameUniqueId();
            this.amount = jackpot.getAmount();
            this.tickerInterval = JackpotManager.this.tickerInterval;
        }

        /**
         * @return estimated current jackpot amount
         */
        private synchronized double currentAmount() {
            // A rate of zero freezes the value at the last server amount, which also avoids
            // dividing by zero.
            if (tickerInterval <= 0) {
                return amount;
            }

            // Example: tickerInterval 200 and 10,000 ms elapsed gives 10000 / 20000 = 0.5 added,
            // i.e. 50 ticks of 0.01.
            long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
            // One cent per tick
            return elapsedMillis / (tickerInterval * 100.0) + amount;
        }

        /**
         * Computes the ticker interval to use until the next server update.
         * The speed of the counter (tickerInterval) changes as the backend values rise
         * and fall.
         *
         * @param previous current countered amount
         * @param desired jackpot value received from api
         * @param currentInterval configured tick rate in ms
         *
         * @return next ticker interval value
         */
        private int nextInterval(double previous, double desired, int currentInterval) {
            if (currentInterval < 0) {
                return 0;
            }

            // The Jackpot amount can change in increments that exceed
            // the ticker rate. Here we are checking if the difference
            // between the count and the latest backend value is too large
            // to be smoothed out by changing the tick rate and we snap
            // to the backend value as a precaution.
            double delta = desired - previous;
            // Example: a count at 1000.00 and a server value of 1012.50 gives delta 12.5, so
            // amount jumps to 1012.50. The returned rate is still chosen from the original delta.
            if (Math.abs(delta) > 10) {
                amount = desired;
            }

            // If the ticker is not running yet, start it slowly
            // only if the target value has decreased
            if (currentInterval == 0) {
                // When the configured rate is 0, a drop restarts the ticker at one tick per 5
                // seconds; otherwise it stays off. Otherwise a rise over 1.0 takes 100 ms off the
                // rate (200 becomes 100, never below 5). A fall under -1.0 adds 100 ms, up to
                // 1000.
                return delta < 0 ? 5 * 1000 : 0;
            } else if (delta > 1.0) {
                // Spin faster, but not too fast
                return Math.max(currentInterval - 100, 5);
            } else if (delta < -1.0) {
                // Slow down, to at most one tick per second
                return Math.min(currentInterval + 100, 1000);
            }

            // Keep spinning at the current rate
            return currentInterval;
        }

        /**
         * Update this jackpot with a new value retrieved from the api.
         *
         * @param jackpot latest configuration
         *
         * @return false if game id does not match
         */
        public synchronized boolean update(Jackpot jackpot) {
            // A mismatched id leaves the tracker untouched.
            if (!gameId.equals(jackpot.getGameUniqueId())) {
                return false;
            }

            // Folds the elapsed count into amount before the rate and start time change. Without
            // this, the new rate would apply backwards over the whole elapsed period.
            this.amount = currentAmount();
            // Passes the configured rate, so each update adjusts from it rather than compounding
            // on the previous result. nextInterval may also overwrite amount when the gap exceeds
            // 10.
            this.tickerInterval = nextInterval(amount, jackpot.getAmount(), JackpotManager.this.tickerInterval);
            this.startTime = SystemClock.elapsedRealtime();
            return true;
        }

        @Override
        public void run() {
            // Runs on the timer thread; notifyListeners moves delivery to the main thread.
            notifyListeners(gameId, currentAmount());
        }
    }

    private final AccountSession accountSession;
    private final LobbyConnection lobbyConnection;
    private final Timer timer = new Timer();
    private final WeakList<ValueStore.ValueListener> listeners = new WeakList<>();

    /**
     * Ensures only one polling task is ever scheduled. Set after the first non-null jackpot list
     * or the first failed request.
     */
    private boolean started;
    private boolean online;
    /**
     * Seconds between server requests.
     */
    private int updateInterval = 30;
    /**
     * Milliseconds per 0.01 tick; 0 stops counting.
     */
    private int tickerInterval = 200;
    /**
     * 0 means a request is outstanding or no list has arrived yet, so polling will not request
     * again.
     */
    private long nextUpdateTime;
    /**
     * Timer period in milliseconds, read from resources.
     */
    private final int refreshPeriod;
    private Map<String, JackpotTracker> trackers = new HashMap<>();

    private final ConfigListener<Configuration> configListener =
            new ConfigListener<Configuration>() {
        @Override
        public void onSuccess(Configuration result) {
            JackpotConfig config = result.getJackpotConfig();
            if (config == null) {
                return;
            }

            int updateInterval = config.getUpdateInterval();
            int tickerInterval = config.getTickerInterval();

            // Negative config values are ignored and the previous setting kept; zero is accepted.
            if (updateInterval >= 0) {
                JackpotManager.this.updateInterval = updateInterval;
            }
            if (tickerInterval >= 0) {
                JackpotManager.this.tickerInterval = tickerInterval;
            }
        }

        @Override
        public void onError(ApiResult error) {
            LogUtils.logError(LOG, error);
        }
    };

    public JackpotManager(Context context) {
        refreshPeriod = context.getResources().getInteger(R.integer.jackpot_refresh_period);
        this.lobbyConnection = ServiceLocator.getLobbyConnection();
        this.accountSession = ServiceLocator.getAccountSession();

        ServiceLocator.getConfigProvider().addListener(configListener);

        accountSession.addStateListener(this);
        // Requests at once; polling starts only after the first response that carries a list or
        // fails.
        requestJackpots();
    }

    /**
     * Notifies all listeners about a jackpot change.
     *  @param gameId jackpot uid
     * @param value current amount
     */
    private void notifyListeners(final String gameId, final double value) {
        final Handler handler = new Handler(Looper.getMainLooper());
        synchronized (listeners) {
            // Nothing is posted when no listener is registered.
            if (listeners.size() == 0) {
                return;
            }

            // Posted to the main looper so listeners run on the main thread, whatever thread
            // reported the change.
            handler.post(new Runnable() {
                @Override public void run() {
                    // Copied at delivery time so callbacks can add or remove listeners without
                    // disturbing the loop.
                    for (ValueListener l : listeners.toArray(new ValueListener[0])) {
                        l.onValueChanged(gameId, value);
                    }
                }
            });
        }
    }

    /**
     * Removes trackers for jackpots that are missing from the latest list.
     *
     * @param validJackpots list of non-stale jackpots retrieved from the api
     */
    private void removeStaleTrackers(List<Jackpot> validJackpots) {
        synchronized (trackers) {
            // Iterates a copy of the keys so entries can be removed inside the loop.
            for (String gameId : trackers.keySet().toArray(new String[0])) {
                boolean stale = true;

                // A null list marks every tracker stale, which is how clearTrackers zeroes them
                // all.
                if (validJackpots != null) {
                    for (Jackpot j : validJackpots) {
                        if (gameId.equals(j.getGameUniqueId())) {
                            stale = false;
                            break;
                        }
                    }
                }

                if (!stale) {
                    continue;
                }

                // Listeners see 0.0 for a removed jackpot, matching what getValue returns for
                // unknown ids.
                notifyListeners(gameId, 0.0);
                trackers.remove(gameId);
            }
        }
    }

    /**
     * Requests jackpot data from the lobby.
     */
    private void requestJackpots() {
        // Marks a request as outstanding so polling sends no other until onSuccess sets a new
        // deadline.
        nextUpdateTime = 0;
        lobbyConnection.send(new JackpotRequest(online, this));
    }

    /**
     * Creates or updates trackers with discrete jackpot values
     *
     * @param jackpots api response object
     */
    private void updateTrackers(List<Jackpot> jackpots) {
        synchronized (trackers) {
            // Runs before the null check so a null list still clears every tracker.
            removeStaleTrackers(jackpots);
            if (jackpots == null) {
                return;
            }

            for (Jackpot jackpot : jackpots) {
                JackpotTracker tracker = trackers.get(jackpot.getGameUniqueId());
                if (tracker == null) {
                    tracker = new JackpotTracker(jackpot);
                    trackers.put(tracker.gameId, tracker);
                } else {
                    // Return value ignored: the tracker was looked up by the same id.
                    tracker.update(jackpot);
                }
            }
        }
    }

    /**
     * Removes all trackers, reporting a zero value for each of them
     */
    private void clearTrackers() {
        updateTrackers(null);
    }

    /**
     * Invokes all trackers at the refresh period and requests new data once it is due
     */
    private void startPolling() {
        // First run is immediate, then every refreshPeriod ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override public void run() {
                synchronized (trackers) {
                    for (JackpotTracker tracker : trackers.values().toArray(new JackpotTracker[0])) {
                        tracker.run();
                    }
                }

                if (isExpired()) {
                    requestJackpots();
                }
            }
        }, 0, refreshPeriod);
    }

    private boolean isExpired() {
        return nextUpdateTime != 0 && SystemClock.elapsedRealtime() >= nextUpdateTime;
    }

    @Override
    public double getValue(String gameId) {
        JackpotTracker tracker = trackers.get(gameId);
        return tracker == null ? 0.0 : tracker.currentAmount();
    }

    @Override
    public void addValueListener(ValueListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        boolean logged = state.isLoggedIn();
        // Repeated notices with an unchanged login state are ignored.
        if (logged == this.online) {
            return;
        }

        this.online = logged;
        // Trackers from the previous state are zeroed and dropped before requesting with the new
        // state.
        clearTrackers();
        requestJackpots();
    }

    @Override
    public void onSuccess(JackpotData jackpotData) {
        List<Jackpot> jackpots = jackpotData.getJackpots();
        updateTrackers(jackpots);

        // A null list clears all trackers but schedules no further request.
        if (jackpots == null) {
            return;
        }

        // Example: updateInterval 30 sets the deadline 30,000 ms from now.
        nextUpdateTime = SystemClock.elapsedRealtime() + (updateInterval * 1000);
        if (!started) {
            startPolling();
            started = true;
        }
    }

    @Override
    public void removeValueListener(ValueListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onError(ApiResult error) {
        LogUtils.logError(LOG, error);
        // A failed request is sent again once the update interval has passed, as after a list.
        nextUpdateTime = SystemClock.elapsedRealtime() + (updateInterval * 1000);
        if (!started) {
            startPolling();
            started = true;
        }
    }
}
