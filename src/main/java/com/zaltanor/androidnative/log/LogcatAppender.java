/*
 * Sends Log4j events to Android's Logcat: Log4j builds the appender through createAppender from
 * the Logcat element in the config, and each event is formatted by the layout, decoded as UTF-8,
 * and written with a tag taken from the logger name and a Logcat priority chosen from the Log4j
 * level.
 */
package com.zaltanor.androidnative.log;

import android.support.annotation.Keep;
import android.util.Log;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.core.layout.PatternLayout;

@Plugin(name = "Logcat", category = "Core", elementType = "appender", printObject = true)
@Keep
public final class LogcatAppender extends AbstractAppender {
    private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private LogcatAppender(String name, Layout<? extends Serializable> layout, Filter filter,
                           boolean ignoreExceptions) {
        super(name, filter, layout, ignoreExceptions);
    }

    @PluginFactory
    public static LogcatAppender createAppender(@PluginAttribute("name") String name,
                                                @PluginAttribute(value = "ignoreExceptions", defaultBoolean = true) boolean ignoreExceptions,
                                                @PluginElement("Layout") Layout layout,
                                                @PluginElement("Filters") Filter filter) {
        // Without a name no appender is built; the error goes to Log4j's status logger and null is
        // returned.
        if (name == null) {
            LOGGER.error("No name provided for LogcatAppender");
            return null;
        }

        if (layout == null) {
            // A missing Layout element falls back to Log4j's default pattern layout.
            layout = PatternLayout.createDefaultLayout();
        }
        return new LogcatAppender(name, layout, filter, ignoreExceptions);
    }

    private static String getTag(LogEvent event) {
        String name = event.getLoggerName();
        int i = name.lastIndexOf('.');
        // Keeps the text after the last dot, so com.example.Foo gives Foo; a non-empty name with
        // no dot has index -1, and substring(0) returns it whole.
        if (i > 0 || i < name.length() - 1) {
            name = name.substring(i + 1);
        }
        return name;
    }

    @Override
    public void append(LogEvent event) {
        byte[] bytes = getLayout().toByteArray(event);
        String msg = new String(bytes, UTF8_CHARSET);
        Level level = event.getLevel();
        String tag = getTag(event);

        // Levels are compared by identity: FATAL and ERROR both map to error, and TRACE or any
        // other level falls through to verbose.
        if (level == Level.FATAL || level == Level.ERROR) {
            Log.e(tag, msg);
        } else if (level == Level.WARN) {
            Log.w(tag, msg);
        } else if (level == Level.INFO) {
            Log.i(tag, msg);
        } else if (level == Level.DEBUG) {
            Log.d(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }
}
