/*
 * Checks what a fresh app start leaves in place under Robolectric. It checks the application
 * class, the Logcat appender in the Log4j context, and that a log line reaches logcat under this
 * class's name as tag. It also checks that string resources resolve and that preference migration
 * ran and stored the last version code.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.log.LogcatAppender;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppContext;
import unnamed.LogUtils;
import unnamed.PreferencesMigrator;
import unnamed.ServiceLocator;
import unnamed.VersionPref;

public class AppStartTest extends AppTestCase {

    @Test
    public void startsLoggingServicesAndMigratesPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RTGApplication);

        // The context is cast to the core LoggerContext because only that type exposes the
        // configuration and its appenders by name.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        assertTrue(context.getConfiguration().getAppenders().get("Logcat") instanceof LogcatAppender);
        LogUtils.getLogger(AppStartTest.class).info("lobby started");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppStartTest")) {
            // The flag is set with |=, so a match in any entry under the tag counts and later
            // non-matching entries cannot reset it.
            logged |= item.msg.contains("lobby started");
        }
        assertTrue(logged);

        assertEquals("Cashier", AppContext.getString(R.string.cashier_title));
        assertTrue(PreferencesMigrator.isMigrated());
        // Default 0 turns a missing stored value into a failed assertion rather than an exception.
        assertEquals(3, ServiceLocator.getPreferencesService().getAppCache().getInt(VersionPref.LAST_VERSION_CODE, 0));
    }
}
