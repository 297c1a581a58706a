package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// RTGApplication waits for the services issue to compile
@Config(application = Application.class)
public class ValidationMessagesTest {

    @Before
    public void initAppContext() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void formatsEachMessageWithItsArguments() {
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
