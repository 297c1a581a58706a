/*
 * Tests the downloader against Robolectric's shadow DownloadManager. Requests go through
 * ServiceLocator's Downloader. The test then finds each request's row by its URI, sets its status,
 * creates the destination file on success and sends ACTION_DOWNLOAD_COMPLETE with the row id.
 * Callbacks append to a shared list, and each step waits on counts before going on. The tests
 * cover success, failure, cancel, and a restart that takes up downloads DownloadManager still
 * holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zaltanor.androidnative.AppTestCase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * AndroidDownloader, the app's Downloader, on Android's DownloadManager. Robolectric's DownloadManager
 * only queues: the test ends each download as Android would, in its row and by the completion broadcast.
 */
public class DownloadsTest extends AppTestCase {
    private static final String SLOTS = "http://cdn.operator.example/games/slots.zip";
    private static final String POKER = "http://cdn.operator.example/games/poker.zip";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowDownloadManager downloadManager =
            shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    /**
     * Synchronized because callbacks may arrive on another thread than the one reading the list in
     * waitFor.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private final Downloader.Callback callback = new Downloader.Callback() {
        @Override
        public void onComplete(String url, String uri, String mimeType) {
            results.add(url + " at " + uri);
        }

        @Override
        public void onError(String url, Downloader.Error error) {
            results.add(url + " " + error);
        }
    };

    @Test
    public void aQueuedDownloadReportsItsFile() throws Exception {
        ServiceLocator.getDownloader().downloadFile(SLOTS, "games", callback);
        // The row must be queued before end() looks it up; otherwise row() would find no match.
        waitFor(() -> downloadManager.getRequestCount() == 1);
        String file = end(SLOTS, DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> !results.isEmpty());

        // The expected file joins the external files folder, the "games" folder passed to
        // downloadFile, and the URL's last path segment, slots.zip.
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir(null), "games/slots.zip")).toString(), file);
        assertEquals(Arrays.asList(SLOTS + " at " + file), results);
    }

    @Test
    public void aFailedOrCancelledDownloadReportsItsErrorAndLeavesDownloadManager() throws Exception {
        Downloader downloader = ServiceLocator.getDownloader();
        downloader.downloadFile(SLOTS, "games", callback);
        downloader.downloadFile(POKER, "games", callback);
        waitFor(() -> downloadManager.getRequestCount() == 2);
        end(SLOTS, DownloadManager.STATUS_FAILED);
        waitFor(() -> results.size() == 1);
        downloader.cancel(POKER);
        waitFor(() -> results.size() == 2);

        // A failed row reports ERROR_UNKNOWN and a cancel reports CANCELED, both through onError;
        // a count of 0 shows both requests were removed from DownloadManager.
        assertEquals(Arrays.asList(SLOTS + " ERROR_UNKNOWN", POKER + " CANCELED"), results);
        assertEquals(0, downloadManager.getRequestCount());
    }

    @Test
    public void afterARestartItTakesUpTheDownloadsAndroidStillHolds() throws Exception {
        ServiceLocator.getDownloader().downloadFile(SLOTS, "games", callback);
        ServiceLocator.getDownloader().downloadFile(POKER, "games", callback);
        waitFor(() -> downloadManager.getRequestCount() == 2);
        // SLOTS is left RUNNING so that, after the restart, it is still in progress while POKER
        // has already finished.
        row(SLOTS).setStatus(DownloadManager.STATUS_RUNNING);
        String poker = end(POKER, DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> results.size() == 1);

        restart();
        results.clear();
        ServiceLocator.getDownloader().downloadFile(POKER, "games", callback);
        ServiceLocator.getDownloader().downloadFile(SLOTS, "games", callback);
        // After the restart, POKER is asked for again and reports its finished file without being
        // ended anew; the count of 2 below shows neither URL was queued a second time.
        waitFor(() -> results.size() == 1);
        String slots = end(SLOTS, DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> results.size() == 2);

        assertEquals(Arrays.asList(POKER + " at " + poker, SLOTS + " at " + slots), results);
        assertEquals(2, downloadManager.getRequestCount());
    }

    /** The DownloadManager row of the URL's download. */
    private ShadowDownloadManager.ShadowRequest row(String url) {
        Cursor rows = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        // id stays 0 if no row matches; with several rows for one URL, the last one found wins.
        long id = 0;
        while (rows.moveToNext()) {
            // COLUMN_URI holds the requested URL, which ties a row back to the download it belongs
            // to.
            if (url.equals(rows.getString(rows.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                id = rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        return shadowOf(downloadManager.getRequest(id));
    }

    /** Sets the row's status, writes the file of a successful download and broadcasts the end; returns the file's URI. */
    private String end(String url, int status) throws Exception {
        ShadowDownloadManager.ShadowRequest request = row(url);
        request.setStatus(status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            File file = new File(request.getDestination().getPath());
            // createNewFile fails if the parent folder is missing, so mkdirs runs first.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Only the row id travels in the broadcast, so status and destination have to be read from
        // the row.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        // The destination URI's string form is compared with Uri.fromFile(...).toString() in the
        // first test.
        return request.getDestination().toString();
    }
}
