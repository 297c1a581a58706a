/*
 * Covers the settings screen and the update flow that UpdateChecker drives. The settings test
 * checks that the volume and the cellular-download switch survive reopening the screen and reach
 * the shared sound settings. The update tests edit the version fields in the config reply, then
 * follow the single download the app queues with DownloadManager. They check its URL, destination
 * and allowed networks, complete it by writing the file and sending DOWNLOAD_COMPLETE, and check
 * the install intent sent through the app's FileProvider. The @After hook resets FileProvider's
 * static cache between tests.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.menu.settings.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ServiceLocator;
import unnamed.UpdateChecker;

/** Settings: volume, downloads over cellular data, the version and the app's update. */
public class SettingsTest extends MenuJobsTestCase {

    /** FileProvider keeps the folders it resolved for the process, and each test has other ones. */
    @After
    public void forgetFileProviderFolders() throws Exception {
        // Reads the private static sCache field by reflection and empties it; without this, a
        // later test's install URI could be built from an earlier test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The download the app asked DownloadManager for. */
    private static DownloadManager.Request download() throws Exception {
        // Polls until exactly one request is queued, then takes the id from the first row of an
        // unfiltered query to fetch that request from the shadow.
        waitFor(() -> shadowOf(downloads()).getRequestCount() == 1);
        Cursor cursor = downloads().query(new DownloadManager.Query());
        cursor.moveToFirst();
        return shadowOf(downloads()).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
    }

    /** Ends the download as Android does: the file is written, then DOWNLOAD_COMPLETE is sent. */
    private static void completeDownload(int status, final UpdateChecker.UpdateState result) throws Exception {
        DownloadManager.Request request = download();
        // Creates an empty file at the request's destination, making its parent folders first,
        // because the broadcast must find the file already written.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        shadowOf(request).setStatus(status);
        // The broadcast carries the request's id, and the wait ends only when the checker reaches
        // the state the caller expects.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        waitFor(() -> ServiceLocator.getUpdateChecker().getState() == result);
    }

    /** The install of the downloaded update, handed to the installer through the app's FileProvider. */
    private static void assertInstallStarted() {
        // The install must be a VIEW of the content URI of the downloaded apk, typed as an Android
        // package archive, with read permission granted on the URI.
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.example.androidnative.FileProvider/updates/app.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static View viewWithText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the string,
        // or null; the loop condition skips children of views that are not groups.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsKeepTheVolumeAndTheCellularChoiceAndShowTheVersion() throws Exception {
        MenuScreenActivity menu = openMenu(startApp());
        click(menu, R.string.menu_settings);
        SettingsActivity settings = next();
        // Starting state: volume 0 of 30, and notificationswitch off, which is the
        // cellular-download choice checked at the end.
        assertEquals("0/30", ((TextView) settings.findViewById(R.id.volume_text)).getText().toString());
        assertFalse(((Switch) settings.findViewById(R.id.notificationswitch)).isChecked());
        // The view with id button_logged_in shows the app's version string.
        assertEquals("17.08.1.6", ((TextView) settings.findViewById(R.id.button_logged_in)).getText().toString());

        ((SeekBar) settings.findViewById(R.id.seekbar)).setProgress(12);
        ((Switch) settings.findViewById(R.id.notificationswitch)).setChecked(true);
        assertEquals("12/30", ((TextView) settings.findViewById(R.id.volume_text)).getText().toString());
        back();

        // Reopening the screen must restore both values, so they have to be stored outside the
        // first screen's views.
        click(menu, R.string.menu_settings);
        settings = next();
        assertEquals("12/30", ((TextView) settings.findViewById(R.id.volume_text)).getText().toString());
        assertEquals(12, ((SeekBar) settings.findViewById(R.id.seekbar)).getProgress());
        assertTrue(((Switch) settings.findViewById(R.id.notificationswitch)).isChecked());
        assertEquals(12, ServiceLocator.getSoundSettings().getSoundVolume());
        assertTrue(ServiceLocator.getSoundSettings().isAllowCellularDownloads());
        // The mock's version_info names the app's own version: there is nothing to download.
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // Raising latest_ver in the config reply above the app's own version makes the app queue
        // the download on launch.
        changeReply("config", "\"latest_ver\": \"17.08.1.6\"", "\"latest_ver\": \"17.09.0.0\"");
        LobbyActivity lobby = startApp();
        DownloadManager.Request request = download();
        assertEquals("https://cdn.operator.example/lobby/app.apk", shadowOf(request).getUri().toString());
        // Only the ending of the destination path is checked.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/updates/app.apk"));
        // Downloads over cellular data are off in the settings.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
        // No Install view is shown while the download is still running.
        assertNull(viewWithText(lobby.findViewById(android.R.id.content), "Install"));

        completeDownload(DownloadManager.STATUS_SUCCESSFUL, UpdateChecker.UpdateState.UPDATE_DOWNLOADED);
        // After a successful completion an Install view appears in the lobby, and clicking it
        // starts the install.
        viewWithText(lobby.findViewById(android.R.id.content), "Install").performClick();
        assertInstallStarted();
    }

    @Test
    public void aVersionBelowTheMinimumMustBeInstalled() throws Exception {
        changeReply("config", "\"latest_ver\": \"17.08.1.6\"", "\"latest_ver\": \"17.09.0.0\"");
        // Raising minimum_ver as well makes the update required.
        changeReply("config", "\"minimum_ver\": \"17.08.1.6\"", "\"minimum_ver\": \"17.09.0.0\"");
        startApp();
        // The download of a required update may use cellular data.
        assertEquals(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE,
                shadowOf(download()).getAllowedNetworkTypes());
        // A required update shows its pop-up straight away, before the download has completed.
        AlertDialog popUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // Approved before the download is done: the install waits for it.
        assertNull(started());
        // Completing the download after the approval starts the install without another click.
        completeDownload(DownloadManager.STATUS_SUCCESSFUL, UpdateChecker.UpdateState.UPDATE_DOWNLOADED);
        assertInstallStarted();
    }

    @Test
    public void aFailedDownloadOffersNoInstall() throws Exception {
        changeReply("config", "\"latest_ver\": \"17.08.1.6\"", "\"latest_ver\": \"17.09.0.0\"");
        LobbyActivity lobby = startApp();
        // A failed status leaves the checker in UPDATE_DOWNLOAD_FAILED with no Install view, and
        // the failed request is removed from DownloadManager.
        completeDownload(DownloadManager.STATUS_FAILED, UpdateChecker.UpdateState.UPDATE_DOWNLOAD_FAILED);
        assertNull(viewWithText(lobby.findViewById(android.R.id.content), "Install"));
        waitFor(() -> shadowOf(downloads()).getRequestCount() == 0);
    }
}
