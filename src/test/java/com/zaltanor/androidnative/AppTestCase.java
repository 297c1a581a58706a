package com.zaltanor.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.ImageHelper;
import unnamed.MockServer;
import unnamed.PreferencesMigrator;
import unnamed.ServiceLocator;

/**
 * A test of the running app under Robolectric. Robolectric starts RTGApplication before each test;
 * as each test stands for a new app process, the app's process-wide singletons are cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void endProcess() throws Exception {
        setStatic(ServiceLocator.class, "instance", null);
        setStatic(AppContext.class, "instance", null);
        setStatic(ImageHelper.class, "instance", null);
        setStatic(Picasso.class, "singleton", null);
        setStatic(PreferencesMigrator.class, "migrated", false);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds: the mock server answers on other threads,
     * which post their results to the main looper.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** The MockWebServer behind the app's MockServer. */
    protected static MockWebServer mockWebServer() throws Exception {
        Field field = MockServer.class.getDeclaredField("server");
        field.setAccessible(true);
        return (MockWebServer) field.get(ServiceLocator.getMockService());
    }

    /** Lets a test answer the app's requests in place of the mock files. */
    protected static void answerWith(Dispatcher dispatcher) throws Exception {
        mockWebServer().setDispatcher(dispatcher);
    }
}
