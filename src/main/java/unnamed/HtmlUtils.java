/*
 * Turns HTML into styled text, with legacy mode on API 24 and up and the one-argument call on
 * older versions.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

  @SuppressWarnings("deprecation")
  public static Spanned fromHtml(String html) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(html);
    }
  }
}
