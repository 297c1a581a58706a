/*
 * Resolves Log4j config variables with the android prefix; the only key handled is appDir, which
 * maps to the app's external files directory.
 */
package com.zaltanor.androidnative.log;

import android.support.annotation.Keep;

import java.io.File;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.lookup.StrLookup;

@Plugin(name = "android", category = StrLookup.CATEGORY)
@Keep
public class AndroidLookup implements StrLookup {
    private static final String KEY_APP_DIR = "appDir";

    @Override
    public String lookup(String key) {
        String dir = null;
        if (key.equals(KEY_APP_DIR)) {
            File externalDir = AndroidLog4jHelper.getApplicationContext().getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable, and any
            // other key also yields null, which Log4j treats as unresolved.
            if (externalDir != null) {
                dir = externalDir.getAbsolutePath();
            }
        }
        return dir;
    }

    @Override
    public String lookup(LogEvent event, String key) {
        return lookup(key);
    }
}
