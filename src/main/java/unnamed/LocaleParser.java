package unnamed;

import java.util.Locale;

class LocaleParser {
  // Accepts the locale as '<language>-<country>'.
  static Locale parseLocale(String locale) {
    // Input without a hyphen leaves split[1] out of range and throws. Parts after the country are
    // ignored.
    String[] split = locale.split("-");
    return new Locale(split[0], split[1]);
  }
}
