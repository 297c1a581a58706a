package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler whose messages go to onMessage. With a thread name it runs on its own HandlerThread,
 * otherwise on the main thread.
 */
public abstract class MessageHandlerBase extends Handler {

    protected MessageHandlerBase() {
        super(Looper.getMainLooper());
    }

    protected MessageHandlerBase(String threadName) {
        super(startThread(threadName));
    }

    private static Looper startThread(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return thread.getLooper();
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    protected abstract void onMessage(Message msg);
}
