/*
 * Null-tolerant string checks: emptiness and case-insensitive substring search.
 */
package unnamed;

public class StringUtils {
  public static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  public static boolean containsIgnoreCase(String str, String searchStr) {
    if (str == null || searchStr == null) {
      return false;
    }
    final int length = searchStr.length();
    if (length == 0) {
      return true;
    }
    // Tries each start position from the last possible one down to 0. For example, "Hello" with
    // "LO" matches at 3, and a search string longer than str skips the loop.
    for (int i = str.length() - length; i >= 0; i--) {
      if (str.regionMatches(true, i, searchStr, 0, length)) {
        return true;
      }
    }
    return false;
  }
}
