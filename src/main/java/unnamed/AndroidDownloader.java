/*
 * Downloads files through the platform DownloadManager and reports results to callbacks grouped by
 * URL. Public calls and the ACTION_DOWNLOAD_COMPLETE broadcast become messages on a
 * CommandHandler, which calls back into the package-private methods that enqueue, cancel, restore
 * and finish downloads and keep the downloads map. Outcomes are posted through a
 * CompletionMessageHandler, whose messages reach notifyComplete or notifyError. There the callback
 * set for the URL is taken out of the callbacks map and each member is invoked once. The callbacks
 * map is shared between callers and handlers and is guarded by synchronizing on it.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Logger;

/**
 * Android implementation of Downloader using Android's DownloadManager service.
 */
public class AndroidDownloader extends BroadcastReceiver implements Downloader {
    private static final Logger log = LogUtils.getLogger(AndroidDownloader.class);

    private final Context context;
    /**
     * Supplies the cellular-download default that downloadFile passes on.
     */
    private final SoundSettings settings = ServiceLocator.getSoundSettings();
    private final DownloadManager downloadManager;
    /**
     * Command messages and result messages go through separate handlers, and both hold this object
     * only weakly.
     */
    private final CommandHandler commandHandler    = new CommandHandler(this);
    private final CompletionMessageHandler callbackHandler = new CompletionMessageHandler(this);

    /**
     * Maps downloaded URLs to their callbacks
     */
    private final Map<String, WeakSet<Callback>> callbacks = new HashMap<>();
    /**
     * Maps each URL to its last known DownloadManager id, status, local URI and MIME type. A
     * successful entry is kept after completion so a later request for the same URL can reuse the
     * file; failed, cancelled and invalid entries are removed.
     */
    private final Map<String, DownloadInfo> downloads = new HashMap<>();

    public AndroidDownloader(Context context) {
        this.context        = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The completion receiver is registered before anything else, and restoring state from
        // DownloadManager is sent as this instance's first command.
        context.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        commandHandler.restoreDownloads();
    }

    /**
     * Translates a DownloadManager failure reason into the Downloader error enum. Any other value,
     * including the 0 this class sends when no request could be built or a status was unexpected,
     * becomes ERROR_UNKNOWN.
     */
    private static Downloader.Error toErrorCode(int code) {
        Downloader.Error errorCode;

        switch (code) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                errorCode = Downloader.Error.ERROR_CANNOT_RESUME;
                break;

            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                errorCode = Downloader.Error.ERROR_FILE_ALREADY_EXISTS;
                break;

            case DownloadManager.ERROR_FILE_ERROR:
                errorCode = Downloader.Error.ERROR_FILE_ERROR;
                break;

            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                errorCode = Downloader.Error.ERROR_HTTP_DATA_ERROR;
                break;

            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                errorCode = Downloader.Error.ERROR_DEVICE_NOT_FOUND;
                break;

            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                errorCode = Downloader.Error.ERROR_INSUFFICIENT_SPACE;
                break;

            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                errorCode = Downloader.Error.ERROR_TOO_MANY_REDIRECTS;
                break;

            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                errorCode = Downloader.Error.ERROR_UNHANDLED_HTTP_CODE;
                break;

            default:
                errorCode = Downloader.Error.ERROR_UNKNOWN;
        }

        return errorCode;
    }

    /**
     * Returns null instead of throwing, so startDownload can report a failure with reason 0
     * through the completion handler.
     */
    private DownloadManager.Request createRequest(Uri downloadUri) {
        DownloadManager.Request request;

        // The Request constructor rejects some URIs with an IllegalArgumentException
        try {
            request = new DownloadManager.Request(downloadUri);
        } catch (IllegalArgumentException e) {
            log.error("Cannot create Request with uri: " + Log.getStackTraceString(e));
            request = null;
        }

        return request;
    }

    /**
     * Cancels the download in DownloadManager and forgets its URL. With notify set, the URL's
     * callback set is taken out of the map and every member receives CANCELED, so those callbacks
     * get no later result. Internal retries pass false so that waiting callbacks stay registered
     * for the re-enqueued download.
     */
    private void removeDownload(long downloadId, String url, boolean notify) {
        downloadManager.remove(downloadId);

        if (notify) {
            synchronized (callbacks) {
                WeakSet<Callback> callbackSet = callbacks.get(url);

                if (callbackSet != null) {
                    callbacks.remove(url);

                    for (Callback callback : callbackSet) {
                        callback.onError(url, Downloader.Error.CANCELED);
                    }
                }
            }
        }

        downloads.remove(url);
    }

    /**
     * Handles an existing DownloadInfo object by deleting it if necessary. If the download is in
     * process and can continue, does nothing.
     *
     * @param info the DownloadInfo object to handle
     * @return true if processing can continue, false if it is necessary to re-enqueue
     */
    private boolean handleExisting(DownloadInfo info, String url) {
        boolean shouldContinue = true;

        // For example, a successful entry whose local file was deleted is removed and false is
        // returned, so startDownload enqueues a fresh request. A successful entry whose file
        // exists is reported again through notifySucceeded, and true stops startDownload.
        switch (info.status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                if (FileUtils.existsUri(context, info.localUri)) {
                    callbackHandler.notifySucceeded(url, info.localUri, info.mimeType);
                } else {
                    log.debug("Downloaded file doesn't exist, downloading again " + url);
                    removeDownload(info.downloadId, url, false);
                    shouldContinue = false;
                }
                break;

            case DownloadManager.STATUS_FAILED:
                log.debug("Failed download of " + url  + "\nTrying again");
                removeDownload(info.downloadId, url, false);
                shouldContinue = false;
                break;

            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                break;

            // Status 0 is the int default, which an entry keeps from its creation in startDownload
            // until a cursor refreshes it.
            case 0:
                log.debug("Invalid id for url " + url);
                removeDownload(info.downloadId, url, false);
                shouldContinue = false;
                break;

            default:
                log.debug("Unknown status " + info.status + ", retrying " + url);
                removeDownload(info.downloadId, url, false);
                shouldContinue = false;
                break;
        }

        return shouldContinue;
    }

    @Override
    public void cancelAll() {
        commandHandler.sendCancelAll();
    }

    /**
     * An unknown URL is ignored, which also leaves any callbacks waiting for it in place.
     */
    void cancelByUrl(String url) {
        DownloadInfo info = downloads.get(url);

        if (info != null) {
            removeDownload(info.downloadId, url, true);
        }
    }

    void cancelAllActive() {
        Set<String> keySet = downloads.keySet();

        if (!keySet.isEmpty()) {
            // The keys are copied to an array first because removeDownload removes entries from
            // downloads during the loop, which would break iteration over the live key set.
            for (String url : keySet.toArray(new String[keySet.size()])) {
                removeDownload(downloads.get(url).downloadId, url, true);
            }
        }
    }

    @Override
    public void cancel(String url) {
        commandHandler.cancelDownload(url);
    }

    /**
     * Removing the set under the lock means each callback hears one result. The next
     * downloadFileWithOptions call for this URL then creates a new set and sends a new start
     * command.
     */
    void notifyComplete(String url, final String fileUri, final String mimeType) {
        synchronized (callbacks) {
            WeakSet<Callback> callbackSet = callbacks.remove(url);

            if (callbackSet != null) {
                for (Callback callback : callbackSet) {
                    callback.onComplete(url, fileUri, mimeType);
                }
            }
        }
    }

    void notifyError(String url, final int errorCode) {
        synchronized (callbacks) {
            WeakSet<Callback> callbackSet = callbacks.remove(url);

            if (callbackSet != null) {
                for (Callback callback : callbackSet) {
                    callback.onError(url, toErrorCode(errorCode));
                }
            }
        }
    }

    /**
     * Rebuilds the downloads map from every row DownloadManager returns. Failed rows and rows with
     * status 0 are removed from DownloadManager, and when two rows share a URL only the first one
     * seen is kept while the later one is removed.
     */
    void restoreDownloads() {
        Cursor result = downloadManager.query(new DownloadManager.Query());

        if (result != null) {
            try (DownloadCursor cursor = new DownloadCursor(result)) {
                if (cursor.moveToFirstRow()) {
                    do {
                        DownloadInfo info = new DownloadInfo(cursor);
                        if (info.status == 0 || info.status == DownloadManager.STATUS_FAILED) {
                            downloadManager.remove(info.downloadId);
                        } else {
                            String url = cursor.getUrl();
                            DownloadInfo existing = downloads.get(url);

                            if (existing == null) {
                                downloads.put(url, info);
                            } else {
                                downloadManager.remove(info.downloadId);
                            }
                        }
                    } while (cursor.moveToNextRow());
                }
            }
        }
    }

    @Override
    public void downloadFile(final String url, final String destDir, final Callback callback) {
        downloadFileWithOptions(url, destDir, settings.isAllowCellularDownloads(), false, callback);
    }

    @Override
    public void downloadFileWithOptions(final String url, final String destDir,
                                        boolean allowCellular, boolean downloadWhenIdle,
                                        Callback callback) {
        // Only the first caller for a URL while its set exists sends a start command; later
        // callers join the set, and their network options are not used. The check and the insert
        // share the lock, so two concurrent first calls cannot both start a download.
        synchronized (callbacks) {
            WeakSet<Callback> callbackSet = callbacks.get(url);

            if (callbackSet == null) {
                callbackSet = new WeakSet<>();
                callbacks.put(url, callbackSet);
                commandHandler.startDownload(url, destDir, allowCellular, downloadWhenIdle);
            }

            callbackSet.add(callback);
        }
    }

    void startDownload(String url, String destDir, boolean allowCellular, boolean downloadWhenIdle) {
        DownloadInfo info = downloads.get(url);

        if (info != null && handleExisting(info, url)) {
            return;
        }

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = createRequest(downloadUri);

        if (request == null) {
            callbackHandler.notifyFailed(url, 0);
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            String name = downloadUri.getLastPathSegment();
            // The file is named by the URL's last path segment under destDir, inside the app's
            // external files directory. For a URL path ending in /sounds/click.ogg and destDir
            // audio, the destination is audio/click.ogg.
            String destination = destDir + File.separator + name;
            request.setDestinationInExternalFilesDir(context, null, destination);
            request.setVisibleInDownloadsUi(false);
            request.setAllowedNetworkTypes(allowCellular
                    ? DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE
                    : DownloadManager.Request.NETWORK_WIFI);

            // setRequiresDeviceIdle exists only from API 24, so on older devices the idle option
            // has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(downloadWhenIdle);
            }

            long downloadId = downloadManager.enqueue(request);
            // The new entry holds only the id, so its status stays 0 until onDownloadComplete or
            // restoreDownloads reads a cursor into it.
            downloads.put(url, new DownloadInfo(downloadId));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is the default when the broadcast carries no id. Valid ids are handed to the
            // command handler rather than processed here.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadId == -1) {
                log.warn("Invalid download ID");
            } else {
                commandHandler.handleCompletion(downloadId);
            }
        }
    }

    /**
     * Queries the row by id but finds the entry by the row's URL, so a completion for a URL no
     * longer in downloads, such as a cancelled one, is ignored. A failure forwards the
     * DownloadManager reason and drops the entry; a success keeps it for reuse.
     */
    void onDownloadComplete(long id) {
        Cursor result = downloadManager.query(new DownloadManager.Query().setFilterById(id));

        if (result != null) {
            try (DownloadCursor cursor = new DownloadCursor(result)) {
                if (cursor.moveToFirstRow()) {
                    String url = cursor.getUrl();
                    DownloadInfo info = downloads.get(url);

                    if (info != null) {
                        info.readFrom(cursor);

                        switch (info.status) {
                            case DownloadManager.STATUS_FAILED:
                                callbackHandler.notifyFailed(url, cursor.getReason());
                                removeDownload(id, url, false);
                                break;

                            case DownloadManager.STATUS_SUCCESSFUL:
                                info.readFrom(cursor);
                                callbackHandler.notifySucceeded(url, info.localUri, info.mimeType);
                                break;

                            default:
                                log.error("Unexpected download status: " + info.status);
                                callbackHandler.notifyFailed(url, 0);
                                removeDownload(id, url, false);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds one DownloadManager row; readFrom overwrites all four fields from the cursor's current
     * row.
     */
    class DownloadInfo {
        long   downloadId;
        String localUri;
        String mimeType;
        int    status;

        DownloadInfo(long downloadId) {
            this.downloadId = downloadId;
        }

        DownloadInfo(DownloadCursor reader) {
            readFrom(reader);
        }

        void readFrom(DownloadCursor reader) {
            downloadId = reader.getDownloadId();
            localUri  = reader.getLocalUri();
            mimeType   = reader.getMediaType();
            status     = reader.getStatus();
        }
    }
}
