/*
 * Checks the built-in version string against the version info in the loaded configuration and
 * drives the update flow. start registers this object with the ConfigProvider. onSuccess then
 * either starts the APK download or cancels one remembered from before. The Downloader callbacks
 * move the state to downloaded or failed. Every state change goes through setState, which notifies
 * all listeners under the listeners lock. install opens the downloaded file with the system
 * package installer, using a FileProvider content URI on Android N and later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.data.VersionInfo;

import java.io.File;
import java.util.Scanner;

import org.apache.logging.log4j.Logger;

public class UpdateManager implements ConfigListener<Configuration>, Downloader.Callback, UpdateChecker {
	private static final Logger logger = LogUtils.getLogger(UpdateManager.class);

    private final WeakSet<UpdateListener> listeners = new WeakSet<UpdateListener>();
	private final SoundSettings soundSettings = ServiceLocator.getSoundSettings();
    private final Downloader downloader = ServiceLocator.getDownloader();
    private final PrefsStore<UpdatePref> updateCache = ServiceLocator.getPreferencesService().getUpdateCache();

	private Context context;

	/**
	 * Stays IN_PROGRESS until the configuration answers; addListener holds back its immediate
	 * callback while the state is IN_PROGRESS.
	 */
	private UpdateState state = UpdateState.IN_PROGRESS;
    private boolean mandatoryUpdate = false;
	/**
	 * Set only by onComplete; install parses it, so install depends on a finished download.
	 */
	private String apkUri;

	public UpdateManager(Context context) {
		this.context = context;
	}

    // Compares dot-separated numeric versions; trailing zero parts are ignored. Returns -1, 0 or 1.
    private static int compareVersions(String v1, String v2) {
        Scanner s1 = new Scanner(v1);
        Scanner s2 = new Scanner(v2);
        s1.useDelimiter("\\.");
        s2.useDelimiter("\\.");

        // Example: "2.05.1" against "2.5.3" compares 2 with 2, then 5 with 5 (Scanner reads 05 as
        // 5), then 1 with 3, and returns -1. "1.0.0" against "1" skips the two zeros and returns
        // 0.
        while(true) {
            boolean a1 = s1.hasNextInt();
            boolean a2 = s2.hasNextInt();
            if (a1 && a2) {
                int n1 = s1.nextInt();
                int n2 = s2.nextInt();
                if (n1 < n2) return -1;
                if (n1 > n2) return 1;
            } else if (a1) {
                if (s1.nextInt() > 0) return 1;
            } else if (a2) {
                if (s2.nextInt() > 0) return -1;
            } else {
                return 0;
            }
        }
    }

	private void setState(UpdateState updateState) {
		synchronized (listeners) {
			this.state = updateState;
			notifyListeners();
		}
	}

	private void downloadUpdate(String apkURL, boolean mandatory) {
        // The URL is remembered so a later check can cancel it. If a different URL was cached,
        // that download is cancelled before the new URL replaces it.
        String cachedUri = updateCache.getString(UpdatePref.APK_URL, null);
        if (StringUtils.isEmpty(cachedUri)) {
            updateCache.put(UpdatePref.APK_URL, apkURL);
        } else if (!cachedUri.equals(apkURL)) {
            downloader.cancel(cachedUri);
            updateCache.put(UpdatePref.APK_URL, apkURL);
        }
        // This object receives the download's onComplete or onError.
        downloader.downloadFileWithOptions(apkURL, "updates", mandatory, false, this);
	}

    private void notifyListeners() {
        synchronized (listeners) {
            // Listeners are copied to an array first, so a listener that removes itself in its
            // callback does not disturb the loop.
            UpdateListener[] l = listeners.toArray(new UpdateListener[listeners.size()]);
            for (UpdateListener listener : l) {
                listener.onStateChanged(state);
            }
        }
    }

	@Override
	public void addListener(UpdateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
            // A listener added after the check has finished hears the current state at once; one
            // added earlier waits for the next setState.
            if (state != UpdateState.IN_PROGRESS) {
                listener.onStateChanged(state);
            }
		}
	}

	@Override
	public void onError(ApiResult error) {
		// A configuration error is only logged. The state stays as it was, which is IN_PROGRESS if
		// no check has finished yet.
		LogUtils.logError(logger, error);
	}

	@Override
	public void onSuccess(Configuration config) {
		synchronized (listeners) {
			VersionInfo version = config.getVersionInfo();
			String latest = version.getLatestVersion();
			String minimum = version.getMinimumVersion();
			String apkUrl = version.getLatestVersionAPKUrl();
			boolean updateNeeded = false;

            // If the latest version, minimum version or APK URL is missing, the check ends in
            // ERROR without starting or cancelling any download.
            if (StringUtils.isEmpty("17.08.1.6") || StringUtils.isEmpty(latest) || StringUtils.isEmpty(minimum) || StringUtils.isEmpty(apkUrl)) {
				logger.warn("VersionInfo doesn't contain required data");
				setState(UpdateState.ERROR);
				return;
            }

            // An update is found only when the built-in version is below latest, and it is
            // mandatory only when that version is also below minimum. Example: built-in 2.0,
            // minimum 2.1 and latest 2.3 give a mandatory update; with minimum 1.9 the update is
            // optional.
            if (compareVersions("17.08.1.6", latest) < 0) {
                updateNeeded = compareVersions("17.08.1.6", minimum) < 0;
				mandatoryUpdate = updateNeeded;
				setState(UpdateState.UPDATE_DETECTED);
				// The flag passed on is true for a mandatory update, or when cellular downloads
				// are allowed in the sound settings.
				downloadUpdate(apkUrl, updateNeeded || soundSettings.isAllowCellularDownloads());
            } else {
				// When the app is up to date, any APK download remembered from an earlier check is
				// cancelled and forgotten.
				String cachedUri = updateCache.getString(UpdatePref.APK_URL, null);
				if (!StringUtils.isEmpty(cachedUri)) {
					downloader.cancel(cachedUri);
					updateCache.remove(UpdatePref.APK_URL);
				}
				// When PreferencesMigrator reports a migration, the state is
				// FIRST_BOOT_AFTER_UPDATE instead of UP_TO_DATE.
				if (PreferencesMigrator.isMigrated()) {
					setState(UpdateState.FIRST_BOOT_AFTER_UPDATE);
				} else {
					setState(UpdateState.UP_TO_DATE);
				}
            }
		}
	}

	@Override
	public void onError(String url, Downloader.Error error) {
		logger.error("Failed to download init file from url: " + url + " with error status: " + error.toString());
		// A failed download sets UPDATE_DOWNLOAD_FAILED with no retry; mandatoryUpdate keeps its
		// value.
		setState(UpdateState.UPDATE_DOWNLOAD_FAILED);
	}

	@Override
	public void onComplete(String apkURL, String uri, String mimeType) {
		apkUri = uri;
		setState(UpdateState.UPDATE_DOWNLOADED);
	}

    @Override
    public boolean isMandatoryUpdate() {
        return mandatoryUpdate;
    }

    @Override
	public void start() {
		ConfigProvider configProvider = ServiceLocator.getConfigProvider();
		configProvider.addListener(this);
	}

    @Override
    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            this.listeners.remove(listener);
        }
    }

    @Override
	public void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		int sdkInt = Build.VERSION.SDK_INT;
		// From Android N, file URIs cannot be handed to other apps, so the file path is wrapped in
		// a FileProvider content URI. The read-permission flag below lets the installer open it.
		if (sdkInt >= Build.VERSION_CODES.N) {
			String path = Uri.parse(apkUri).getPath();
			Uri contentUri = FileProvider.getUriForFile(context, "com.example.androidnative.FileProvider", new File(path));
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.parse(apkUri), "application/vnd.android.package-archive");
		}
		// NEW_TASK is required when an activity is started from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

    @Override
	public UpdateState getState() {
		return state;
	}
}
