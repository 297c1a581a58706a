/*
 * Turns downloader commands into messages and, in onMessage, runs each one on the owning
 * AndroidDownloader, so the owner's changes to its downloads map happen in these message
 * callbacks. Each sender packs its arguments into a Bundle under fixed keys that onMessage reads
 * back under the same names. A key renamed on only one side would hand null, 0 or false to the
 * owner. The owner is held weakly, and a message is dropped once the owner is gone.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Only the CommandHandler manipulates the downloads map. The CompletionMessageHandler
 * delivers callbacks to the upper layer.
 */
public class CommandHandler extends MessageHandlerBase {
    /**
     * Message codes. Each must be distinct, because onMessage switches on them and throws on any
     * other value.
     */
    private static final int RESTORE_DOWNLOADS = 1;
    private static final int START_DOWNLOAD    = 2;
    private static final int CANCEL_DOWNLOAD   = 3;
    private static final int CANCEL_ALL        = 4;
    private static final int HANDLE_COMPLETION = 5;

    private final WeakReference<AndroidDownloader> owner;

    CommandHandler(AndroidDownloader owner) {
        super("DownloadHandler");
        this.owner = new WeakReference<>(owner);
    }

    void cancelDownload(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Message message = obtainMessage(CANCEL_DOWNLOAD);
        message.setData(bundle);
        sendMessage(message);
    }

    /**
     * Carries the DownloadManager id taken from the completion broadcast.
     */
    void handleCompletion(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        Message message = obtainMessage(HANDLE_COMPLETION);
        message.setData(bundle);
        sendMessage(message);
    }

    void startDownload(String url, String destDir, boolean allowCellular, boolean downloadWhenIdle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("destDir", destDir);
        bundle.putBoolean("allowCellular", allowCellular);
        bundle.putBoolean("downloadWhenIdle", downloadWhenIdle);
        Message message = obtainMessage(START_DOWNLOAD);
        message.setData(bundle);
        sendMessage(message);
    }

    void sendCancelAll() {
        sendEmptyMessage(CANCEL_ALL);
    }

    void restoreDownloads() {
        sendEmptyMessage(RESTORE_DOWNLOADS);
    }

    @Override
    protected void onMessage(Message message) {
        AndroidDownloader owner = this.owner.get();

        // With the owner collected, the message is consumed without effect.
        if (owner != null) {
            Bundle bundle = message.getData();

            switch (message.what) {
                case HANDLE_COMPLETION: {
                    owner.onDownloadComplete(bundle.getLong("id"));
                    break;
                }

                case CANCEL_DOWNLOAD: {
                    owner.cancelByUrl(bundle.getString("url"));
                    break;
                }

                case START_DOWNLOAD: {
                    owner.startDownload(
                            bundle.getString("url"),
                            bundle.getString("destDir"),
                            bundle.getBoolean("allowCellular"),
                            bundle.getBoolean("downloadWhenIdle"));
                    break;
                }

                case CANCEL_ALL: {
                    owner.cancelAllActive();
                    break;
                }

                case RESTORE_DOWNLOADS: {
                    owner.restoreDownloads();
                    break;
                }

                default:
                    // An unknown code is treated as a programming error rather than ignored.
                    throw new IllegalArgumentException("Unexpected message: " + message.what);
            }
        }
    }
}
