/*
 * Runs process-wide startup in onCreate: Log4j setup first, then a default uncaught-exception
 * handler, then service locator initialization with this application.
 */
package com.zaltanor.androidnative;

import android.app.Application;

import com.zaltanor.androidnative.log.AndroidLog4jHelper;

import unnamed.ServiceLocator;

public class RTGApplication extends Application {
    private void setupCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                ServiceLocator.getErrorListener().onError(throwable);
                // Delegates to the handler that was the default before this one, so the existing
                // crash handling still runs after the error listener has been told.
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Log4j initialization. MUST BE CALLED BEFORE ANY LOG CALLS
        AndroidLog4jHelper.init(this);
        setupCrashHandler();
        ServiceLocator.initialize(this);
    }
}
