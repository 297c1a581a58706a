/*
 * Outcomes of checking a user input field, each carrying whether it counts as valid.
 */
package unnamed;

/**
 * Return value type of validation of users input field
 */
public enum ValidationResult
{
	OK(true), EMPTY(false), MIN_LENGTH(false), MAX_LENGTH(false), INCLUDE_QUOTES(false), INCLUDE_SPACES(false),
	INVALID_COUNTRY(false), INVALID_STATE(false), INVALID_GENDER(false), NOT_ALLOWED_AGE(false), NUMBERS_ONLY(false),
	INVALID_EMAIL(false), REGEXP_NOT_MATCH(false), NOT_ACCEPTED(false), PASSWORD_MUST_MATCH(false), INVALID(false),
	/**
	 * UNKNOWN reports valid like OK, so getValid alone does not tell them apart.
	 */
	UNKNOWN(true);

	private final boolean valid;

	ValidationResult(final boolean valid)
	{
		this.valid = valid;
	}

	public boolean getValid()
	{
		return this.valid;
	}
}
