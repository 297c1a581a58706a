/*
 * Carries download results from AndroidDownloader to its callbacks. notifySucceeded and
 * notifyFailed post messages, and onMessage hands each one to the owner's notifyComplete or
 * notifyError. The owner is held weakly, so results that arrive after it has been collected are
 * dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CompletionMessageHandler extends MessageHandlerBase {
    private static final int SUCCESS = 1;
    private static final int FAILED = 2;

    private final WeakReference<AndroidDownloader> owner;

    CompletionMessageHandler(AndroidDownloader owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    protected void onMessage(Message message) {
        AndroidDownloader owner = this.owner.get();

        if (owner != null) {
            Bundle bundle = message.getData();
            String url = bundle.getString("url");

            switch (message.what) {
                case SUCCESS: {
                    String uri = bundle.getString("fileUri");
                    String mimeType = bundle.getString("mimeType");

                    owner.notifyComplete(url, uri, mimeType);
                    break;
                }

                case FAILED: {
                    // This is the raw DownloadManager reason or 0. The owner converts it to an
                    // error enum, and 0 ends up as ERROR_UNKNOWN.
                    int reason = bundle.getInt("reason");
                    owner.notifyError(url, reason);
                    break;
                }

                default:
                    throw new IllegalArgumentException("Unexpected message: " + message.what);
            }
        }
    }

    void notifyFailed(String url, int reason) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("reason", reason);

        Message message = obtainMessage(FAILED);
        message.setData(bundle);
        sendMessage(message);
    }

    void notifySucceeded(String url, String fileUri, String mimeType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("fileUri", fileUri);
        bundle.putString("mimeType", mimeType);

        Message message = obtainMessage(SUCCESS);
        message.setData(bundle);
        sendMessage(message);
    }
}
