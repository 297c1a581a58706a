/*
 * Checks the text built for each validation result. It is filled from MessageArgs, and a null
 * result gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltanor.androidnative.AppTestCase;

import org.junit.Test;

public class ValidationMessagesTest extends AppTestCase {

    @Test
    public void formatsEachMessageWithItsArguments() {
        // Arguments run field name, minimum length, maximum length, minimum age, as the expected
        // texts show.
        ValidationMessages.MessageArgs args = new ValidationMessages.MessageArgs("Username", 4, 12, 18);
        assertEquals("Username must have at least 4 characters",
                ValidationMessages.buildMessage(ValidationResult.MIN_LENGTH, args).toString());
        assertEquals("Username must have at most 12 characters",
                ValidationMessages.buildMessage(ValidationResult.MAX_LENGTH, args).toString());
        assertEquals("You must be at least 18 years old",
                ValidationMessages.buildMessage(ValidationResult.NOT_ALLOWED_AGE, args).toString());
        assertEquals("Username is required",
                ValidationMessages.buildMessage(ValidationResult.EMPTY, args).toString());
        assertNull(ValidationMessages.buildMessage(null, args));
    }
}
