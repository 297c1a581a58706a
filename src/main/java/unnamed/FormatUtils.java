/*
 * Formats currency amounts for a locale given as language-country text, and formats or parses
 * dates in the yyyy-MM-dd pattern.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {


  private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
  private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
  private static NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);

  /**
   * Takes a value and formats it as a currency according to a locale.
   */
  public static String formatCurrency(double value, String locale) {
    // The locale string must contain a hyphen, because LocaleParser reads both halves; for
    // example, 1234.5 with "en-US" gives $1,234.50.
    NumberFormat nf = NumberFormat.getCurrencyInstance(LocaleParser.parseLocale(locale));
    return nf.format(value);
  }

  public static String identity(String value) {
    return value;
  }

  public static String formatDate(Date date) {
    return isoDateFormat.format(date);
  }

  public static Date parseDate(String date) throws ParseException {
    // Throws ParseException when the text does not start with a date in the yyyy-MM-dd pattern.
    return isoDateFormat.parse(date);
  }
}
