package com.zaltanor.androidnative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.function.UnaryOperator;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
        // The process ends: the mock server, timers and threads the app started stop with it.
        Object mockServer = provided("mockServiceProvider");
        if (mockServer != null) {
            ((MockWebServer) field(mockServer, "server")).shutdown();
        }
        Object jackpots = provided("valueStoreProvider");
        if (jackpots != null) {
            ((Timer) field(jackpots, "timer")).cancel();
        }
        Object downloader = provided("downloaderProvider");
        if (downloader != null) {
            ((Handler) field(downloader, "commandHandler")).getLooper().quit();
        }
        Object images = field(null, ImageHelper.class, "instance");
        if (images != null) {
            ((Picasso) field(images, "loader")).shutdown();
        }
        // The app's threads finish first: what they hand to the main looper is then posted before
        // Robolectric clears it, not run at the next test's start, when ServiceLocator is gone. Idle
        // twice running, as a request that ends may start the next one queued.
        long end = System.currentTimeMillis() + 10_000;
        for (int idle = 0; idle < 2 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle = appThreadBusy() ? 0 : idle + 1;
        }
        setStatic(ServiceLocator.class, "instance", null);
        setStatic(AppContext.class, "instance", null);
        setStatic(ImageHelper.class, "instance", null);
        setStatic(Picasso.class, "singleton", null);
        setStatic(PreferencesMigrator.class, "migrated", false);
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
    }

    /** A thread other than the test's that runs the app's code or a request. */
    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith("unnamed.") || type.startsWith("com.zaltanor.") || type.startsWith("okhttp3.RealCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What a ServiceLocator provider holds, without creating it. */
    private static Object provided(String provider) throws Exception {
        Object locator = field(null, ServiceLocator.class, "instance");
        return locator == null ? null : field(field(locator, provider), "value");
    }

    private static Object field(Object owner, String name) throws Exception {
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        while (type.getSuperclass() != null && !declares(type, name)) {
            type = type.getSuperclass();
        }
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean declares(Class<?> type, String name) {
        for (Field field : type.getDeclaredFields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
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

    /** Serves the mock files, with text replaced in the reply to the requests of the given name. */
    protected static void changeReply(final String name, final String text, final String replacement)
            throws Exception {
        String file = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("mock_" + name + ".json"))
                .useDelimiter("\\A").next();
        assertTrue(text, file.contains(text));
        changeReply(name, response -> response.setBody(response.getBody().readUtf8().replace(text, replacement)));
    }

    /** Serves the mock files, with the reply to the requests of the given name changed as given. */
    protected static void changeReply(final String name, final UnaryOperator<MockResponse> change) throws Exception {
        final Dispatcher[] mockFiles = new Dispatcher[1];
        mockFiles[0] = answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                MockResponse response = mockFiles[0].dispatch(request);
                return name.equals(request.getHeader("Mock-Path")) ? change.apply(response) : response;
            }
        });
    }

    /** Runs the main looper and the app's background work for the given time. */
    protected static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            // The clock goes on once the requests under way have answered, however slow the machine.
            long end = System.currentTimeMillis() + 10_000;
            while (requestUnderWay() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    /** OkHttp names the thread of an enqueued call after the call's URL while it runs. */
    private static boolean requestUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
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
