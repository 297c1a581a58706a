/*
 * Creates Log4j loggers per class, and logs an ApiResult as an error after formatting it with
 * ApiResultFormatter, optionally preceded by a message line.
 */
package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogUtils {

  public static Logger getLogger(Class<?> _class) {
    return LogManager.getLogger(_class);
  }

  public static void logError(Logger logger, ApiResult apiResult) {
    logger.error(ApiResultFormatter.format(apiResult));
  }

  public static void logErrorWithMessage(Logger logger, String message, ApiResult apiResult) {
    logger.error(message + "\n" + ApiResultFormatter.format(apiResult));
  }
}
