package unnamed;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Cancels its call once the timeout has passed, so an unanswered call ends in onFailure. A call
 * already answered ignores the cancel.
 *
 * @param <T> Body type of the call
 */
public abstract class TimeoutCallback<T> implements Callback<T> {
    /**
     * @param timeout seconds the call may take
     */
    public TimeoutCallback(final Call<T> call, int timeout) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        }, timeout * 1000L);
    }
}
