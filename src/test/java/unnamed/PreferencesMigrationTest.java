/*
 * Tests preference migration at start-up. Each test writes preference files as an older install
 * left them, then restart() runs the app's start path again. LAST_VERSION_CODE in App picks the
 * steps: 1 drops GAME_UIDS and the running game download, and 0 clears Shared. Either way the code
 * becomes 3 and isMigrated() is true. When the stored code is already current, nothing runs and
 * isMigrated() is false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.zaltanor.androidnative.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** PreferencesMigrator, run at the app's start over the preferences an older version left. */
public class PreferencesMigrationTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anUpdateFromVersionOneDropsTheOldGameListAndItsDownloads() throws Exception {
        prefs("App").edit().putInt("LAST_VERSION_CODE", 1).commit();
        prefs("Prefetch").edit().putString("GAME_UIDS", "12,15").putString("GAME_UID", "12").commit();
        prefs("Shared").edit().putString("token", "t1").commit();
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(downloadManager);
        // A game download is queued through the app's own downloader, so the migration has a real
        // request to remove.
        ServiceLocator.getDownloader().downloadFile("http://cdn.operator.example/games/12.zip", "games", null);
        waitFor(() -> downloads.getRequestCount() == 1);
        Cursor row = downloadManager.query(new DownloadManager.Query());
        row.moveToFirst();
        // The query returns the single queued row. Its id picks the shadow request, which is
        // marked running so the migration finds a download in progress.
        shadowOf(downloads.getRequest(row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_RUNNING);

        restart();
        // Removal of the download may finish after restart returns, so the test polls until the
        // count reaches 0.
        waitFor(() -> downloads.getRequestCount() == 0);

        assertTrue(PreferencesMigrator.isMigrated());
        assertEquals(3, prefs("App").getInt("LAST_VERSION_CODE", 0));
        assertFalse(prefs("Prefetch").contains("GAME_UIDS"));
        // Only the list key GAME_UIDS goes; the single GAME_UID stays, as do other files' keys
        // such as the token.
        assertEquals("12", prefs("Prefetch").getString("GAME_UID", null));
        assertEquals("t1", prefs("Shared").getString("token", null));
    }

    @Test
    public void aFirstInstallDeletesTheSharedPreferencesAndAnUpToDateOneRunsNothing() throws Exception {
        prefs("App").edit().putInt("LAST_VERSION_CODE", 0).commit();
        prefs("Shared").edit().putString("token", "t1").commit();
        restart();
        assertTrue(PreferencesMigrator.isMigrated());
        assertFalse(prefs("Shared").contains("token"));

        prefs("Shared").edit().putString("token", "t2").commit();
        restart();
        // The stored code is current after the first restart, so this start runs nothing and t2
        // survives.
        assertFalse(PreferencesMigrator.isMigrated());
        assertEquals("t2", prefs("Shared").getString("token", null));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
