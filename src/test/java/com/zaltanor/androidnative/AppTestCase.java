package com.zaltanor.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * Lets a test answer the app's requests in place of the mock files; returns the dispatcher that
     * serves the mock files.
     */
    protected static Dispatcher answerWith(Dispatcher dispatcher) throws Exception {
        Field field = MockWebServer.class.getDeclaredField("dispatcher");
        field.setAccessible(true);
        Dispatcher mockFiles = (Dispatcher) field.get(mockWebServer());
        mockWebServer().setDispatcher(dispatcher);
        return mockFiles;
    }

    /** Runs the main looper and the app's background work for the given time. */
    protected static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts the screen the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts a view and its children show. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Starts the app again as a new process would, over the files, preferences and downloads it left. */
    protected void restart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
        endProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }
}
