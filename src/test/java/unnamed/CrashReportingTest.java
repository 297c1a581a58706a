/*
 * Checks crash reporting through ServiceLocator and reflection. After a restart, the error
 * listener must be a CrashlyticsManager, which logs the SDK version, and an uncaught throwable
 * must pass through the error listener and then the handler that was installed before. The second
 * test flips the analytics flag in the served configuration and waits for the stored preference to
 * follow. It reads the manager's private reporter field to see the reporter dropped and created
 * again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanor.androidnative.AppTestCase;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The crash handler RTGApplication sets, and CrashlyticsManager, the app's error listener. */
public class CrashReportingTest extends AppTestCase {
    private final List<String> seen = new ArrayList<>();

    @Test
    public void anUncaughtThrowableReachesTheErrorListenerThenThePreviousHandler() throws Exception {
        // Installed before restart so the handler set up at the restart has this one to pass
        // throwables on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen.add("previous handler: " + error.getMessage()));
        restart();
        assertTrue(ServiceLocator.getErrorListener() instanceof CrashlyticsManager);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashlyticsManager")) {
            // |= keeps logged true once any entry matches, whatever entries follow it.
            logged |= item.msg.equals("ANDROID SDK VERSION: 35\n");
        }
        assertTrue(logged);

        // CrashlyticsManager passes errors to nothing: a listener in its place shows what reaches it.
        Object provider = field(ServiceLocator.class, "errorListenerProvider")
                .get(field(ServiceLocator.class, "instance").get(null));
        // The provider's value field is declared on its superclass, so the lookup goes one class
        // up; writing it changes what ServiceLocator hands out as the error listener.
        field(provider.getClass().getSuperclass(), "value").set(provider,
                (ErrorListener) error -> seen.add("error listener: " + error.getMessage()));
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        // The list order shows that the error listener sees the throwable before the previous
        // handler does.
        assertEquals(Arrays.asList("error listener: boom", "previous handler: boom"), seen);
    }

    @Test
    public void theConfigurationsAnalyticsFlagSwitchesCrashReportingNowAndAtTheNextStart() throws Exception {
        PrefsStore<CrashlyticsPref> settings = ServiceLocator.getPreferencesService().getAnalyticsCache();
        CrashlyticsManager manager = (CrashlyticsManager) ServiceLocator.getErrorListener();
        assertNotNull(reporter(manager));

        changeReply("config", "\"enabled\": true", "\"enabled\": false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The default true keeps this condition false until false has actually been stored for the
        // flag.
        waitFor(() -> !settings.getBoolean(CrashlyticsPref.CRASHLYTICS_ENABLED, true));
        assertNull(reporter(manager));

        restart();
        manager = (CrashlyticsManager) ServiceLocator.getErrorListener();
        assertNull(reporter(manager));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Here the default is false, so the wait ends only once true has been stored again.
        waitFor(() -> ServiceLocator.getPreferencesService().getAnalyticsCache().getBoolean(CrashlyticsPref.CRASHLYTICS_ENABLED, false));
        assertNotNull(reporter(manager));
    }

    private static Object reporter(CrashlyticsManager manager) throws Exception {
        return field(CrashlyticsManager.class, "crashlytics").get(manager);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // setAccessible lets private fields be read and written, including ServiceLocator's static
        // instance, which is read with a null target.
        return field;
    }
}
