/*
 * Reads an entire input stream into a String, line by line, logging and rethrowing read errors.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.logging.log4j.Logger;

public class StreamUtils {
  private static final Logger logger = LogUtils.getLogger(StreamUtils.class);

  public static String readAll(InputStream input) throws IOException {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(input));
      StringBuilder builder = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        // Each line gets a newline appended here, so \r\n endings become \n and a last line
        // without one still gets one; empty input gives an empty string.
        builder.append(line).append('\n');
      }
      return builder.toString();
    } catch (IOException e) {
      logger.error("Unable to get String from InputStream", e);
      throw e;
    } finally {
      if (reader != null) {
        try {
          // Closing the reader closes the passed stream as well.
          reader.close();
        } catch (IOException e) {
          logger.warn("Exception while closing BufferedReader", e);
        }
      }
    }
  }
}
