/*
 * Checks the app's log4j setup from outside. One logger call must reach both Robolectric's
 * captured logcat and the file appender's log file under the app's external files folder. The
 * logcat tag is the last segment of the logger name. A helper turns ShadowLog's entries for a tag
 * into "priority message" strings, so whole lists of entries can be compared at once.
 */
package com.zaltanor.androidnative.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.zaltanor.androidnative.AppTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's log4j configuration, res/raw/log4j2_ext, as AndroidLog4jHelper sets it up at the app's start. */
public class LoggingTest extends AppTestCase {

    @Test
    public void messagesGoToLogcatAndToTheLogFileInTheAppFolder() throws Exception {
        // Robolectric keeps one log context for all tests: this app starts its own, as its process would.
        ((LoggerContext) LogManager.getContext(false)).stop();
        // The context fetched after the stop is the one the rest of the test checks; its appender
        // named "File" must write to logs/app.log in the external files folder.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "logs/app.log");
        assertEquals(file.getPath(), ((FileAppender) context.getConfiguration().getAppender("File")).getFileName());

        LogManager.getLogger("unnamed.GameRepository").warn("games loaded");

        // Logcat receives only the message plus a newline, while the file line ends in "] "
        // followed by the short tag, so the file layout has a bracketed part before the tag that
        // logcat lacks.
        assertEquals(Arrays.asList(Log.WARN + " games loaded\n"), logcat("GameRepository"));
        String written = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(written, written.endsWith("] GameRepository - games loaded\n"));
    }

    @Test
    public void eachLevelHasItsLogcatPriorityAndTraceIsBelowTheConfigsLevel() {
        Logger logger = LogManager.getLogger("Lobby");
        logger.fatal("f");
        logger.error("e");
        logger.info("i");
        logger.debug("d");
        // trace is logged but expected nowhere, so the configured level stops it; fatal is
        // expected at the same Log.ERROR priority as error.
        logger.trace("t");
        assertEquals(Arrays.asList(Log.ERROR + " f\n", Log.ERROR + " e\n", Log.INFO + " i\n", Log.DEBUG + " d\n"),
                logcat("Lobby"));
    }

    private static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // item.type is the android.util.Log priority int, so a warning reads "5 games
            // loaded\n", Log.WARN being 5.
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }
}
