/*
 * Opens a URL either in another app through an ACTION_VIEW intent or in the app's own web page
 * screen, chosen by isExternal. When no installed activity can handle the intent, a short Snackbar
 * error is shown and logged, and nothing is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import org.apache.logging.log4j.Logger;

public class ExternalLinkOpener {
    private static final Logger logger = LogUtils.getLogger(ExternalLinkOpener.class);

    public static void openLink(Activity activity, String url, boolean isExternal, String title) {
        if (isExternal) {
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With no flags, queryIntentActivities lists the matching activities. An empty list
            // means startActivity would throw ActivityNotFoundException, so the list is checked
            // first.
            if (packageManager.queryIntentActivities(intent, 0).size() <= 0) {
                Snackbar.make(activity.findViewById(android.R.id.content),
                    R.string.cant_open_link_error, Snackbar.LENGTH_SHORT).show();
                logger.error("Not able to open external browser for url: " + url);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // The in-app path passes the title along and does no handler check.
            WebPageActivity.start(activity, url, title);
        }
    }
}
