/*
 * Supplies Log4j with one shared logger context for the whole app, started lazily from the XML
 * config that AndroidLog4jHelper loads from resources. Every lookup method first makes sure that
 * context is started, then returns a context anchored to the calling thread if there is one,
 * otherwise the shared one; the call arguments are not used.
 */
package com.zaltanor.androidnative.log;

import android.support.annotation.Keep;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.xml.XmlConfigurationFactory;
import org.apache.logging.log4j.core.impl.ContextAnchor;
import org.apache.logging.log4j.core.selector.ContextSelector;

@Keep
public class AndroidContextSelector implements ContextSelector {
    private static final String TAG = AndroidContextSelector.class.getSimpleName();
    private static final LoggerContext CONTEXT = new LoggerContext("Default");
    private static final List<LoggerContext> CONTEXT_LIST;

    static {
        CONTEXT_LIST = Collections.unmodifiableList(Arrays.asList(CONTEXT));
    }

    private static final String MSG_LOG_STARTED = "\n************************************************\n" +
            "LOGGER STARTED, app version: " +
            getVersionText() +
            "\n************************************************\n";

    private void checkContextStarted() {
        if (!CONTEXT.isStarted()) {
            // If loading fails the context stays unstarted, so the next lookup tries again.
            start(CONTEXT);
        }
    }

    private static final String getVersionText() {
        return "17.08.1.6 (3000006)";
    }

    private void start(LoggerContext ctx) {
        // Opening the stream needs AndroidLog4jHelper.init to have stored the application context;
        // the stream is closed when this block ends.
        try (InputStream config = AndroidLog4jHelper.getConfig()) {
            ConfigurationSource configuration = new ConfigurationSource(config);
            ctx.start(XmlConfigurationFactory.getInstance().getConfiguration(configuration));

            // Logged at fatal, the most severe level, so the startup banner with the fixed version
            // text passes any threshold that is not off.
            LogManager.getLogger(AndroidContextSelector.class).fatal(MSG_LOG_STARTED);
        } catch (IOException e) {
            Log.e(TAG, "Unable to load log4j config", e);
        }
    }

    @Override
    public LoggerContext getContext(String fqcn, ClassLoader loader, boolean currentContext) {
        checkContextStarted();

        LoggerContext ctx = ContextAnchor.THREAD_CONTEXT.get();
        return ctx == null ? CONTEXT : ctx;
    }

    @Override
    public LoggerContext getContext(String fqcn, ClassLoader loader, boolean currentContext, URI configLocation) {
        checkContextStarted();

        LoggerContext ctx = ContextAnchor.THREAD_CONTEXT.get();
        return ctx == null ? CONTEXT : ctx;
    }

    @Override
    public List<LoggerContext> getLoggerContexts() {
        checkContextStarted();
        return CONTEXT_LIST;
    }

    /**
     * Nothing is removed: the single shared context is kept for the life of the process.
     */
    @Override public void removeContext(LoggerContext context) {}
}
