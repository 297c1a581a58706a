/*
 * Two gender values, with a case-insensitive lookup by name.
 */
package unnamed;

/**
 * Provides gender types
 */
public enum Gender
{
	MALE, FEMALE;

	public static Gender fromString(final String value)
	{
		for (final Gender gender : values())
			if (gender.toString().equalsIgnoreCase(value))
				return gender;
		// Reached for unmatched or null input.
		return null;
	}
}
