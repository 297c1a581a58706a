/*
 * Turns a ValidationResult into user-facing text by loading a string resource through AppContext
 * and filling its format arguments from a MessageArgs. Some results use only args.text, the length
 * results add the minimum or maximum length, the age result uses only minAge, and a few return the
 * resource text unformatted. String.format uses the default locale, so numbers in the messages
 * follow the device settings.
 */
package unnamed;

import com.zaltanor.androidnative.R;

import java.util.Locale;

/**
 * The buildMessage method accepts a ValidationResult
 * object and contains a switch case that returns the
 * proper error message for the ValidationResult.
 */
public class ValidationMessages {

  /**
   * Supplies only args.text as the format argument, so args must not be null here.
   */
  private static CharSequence formatMessage(int messageId, MessageArgs args) {
    return String.format(Locale.getDefault(),
      AppContext.getString(messageId), args.text);
  }

  private static CharSequence formatMessage(int messageId, CharSequence text, int length) {
    return String.format(Locale.getDefault(),
      AppContext.getString(messageId), text, (Integer) length);
  }

  public static CharSequence buildMessage(ValidationResult result, MessageArgs args) {
    CharSequence message = null;
    // A null result skips the switch, which would otherwise throw, and returns null; a constant
    // without a case also leaves the message null.
    if (result != null) {
      switch (result) {
        case EMPTY:
          message = formatMessage(R.string.validation_empty, args);
          break;
        case MIN_LENGTH:
          // minLength is unboxed into the int parameter, so a null minLength throws
          // NullPointerException; the same holds for maxLength below.
          message = formatMessage(R.string.validation_min_length,
            args.text, args.minLength);
          break;
        case MAX_LENGTH:
          message = formatMessage(R.string.validation_max_length,
            args.text, args.maxLength);
          break;
        case INCLUDE_QUOTES:
          message = formatMessage(R.string.validation_include_quotes, args);
          break;
        case INCLUDE_SPACES:
          message = formatMessage(R.string.validation_include_spaces, args);
          break;
        case INVALID_COUNTRY:
          // These cases never read args, so it may be null for them.
          message = AppContext.getString(R.string.validation_invalid_country);
          break;
        case INVALID_STATE:
          message = AppContext.getString(R.string.validation_invalid_state);
          break;
        case NOT_ALLOWED_AGE:
          message = String.format(Locale.getDefault(),
            AppContext.getString(R.string.validation_not_allowed_age),
            args.minAge);
          break;
        case NUMBERS_ONLY:
          message = formatMessage(R.string.validation_numbers_only, args);
          break;
        case INVALID_EMAIL:
          message = AppContext.getString(R.string.validation_invalid_email);
          break;
        case REGEXP_NOT_MATCH:
          message = formatMessage(R.string.validation_regexp_not_match, args);
          break;
        case NOT_ACCEPTED:
          message = formatMessage(R.string.validation_not_accepted, args);
          break;
        case PASSWORD_MUST_MATCH:
          message = AppContext.getString(R.string.validation_password_must_match);
          break;
        case INVALID_GENDER:
        case INVALID:
          message = AppContext.getString(R.string.validation_invalid);
          break;
      }

    }

    return message;
  }


  public static class MessageArgs {
    CharSequence text;
    Integer minLength;
    Integer maxLength;
    Integer minAge;

    /**
     * Fills minAge with 0 for messages that do not need an age.
     */
    public MessageArgs(CharSequence text, Integer minLength, Integer maxLength) {
      this(text, minLength, maxLength, 0);
    }

    public MessageArgs(CharSequence text, Integer minLength, Integer maxLength, Integer minAge) {
      super();
      this.text = text;
      this.minLength = minLength;
      this.maxLength = maxLength;
      this.minAge = minAge;
    }
  }

}
