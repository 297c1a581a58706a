/*
 * Tests validation of the account fields. @Before serves a connect reply whose second ReturnValues
 * entry is FIELDS and waits until the registration model has the Login field. Each test calls
 * validate(form, field, value) and checks the ValidationResult. LOGIN reads LoginFields and
 * SIGN_UP reads CreateFields. DropdownData gives the country keys and per-country state lists, and
 * PlayerRestrictions gives the minimum age.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltanor.androidnative.AppTestCase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;

import unnamed.AccountFieldsProvider.FormType;

/** The account fields' rules, as the lobby sends them, applied to form values. */
public class RegistrationFieldValidatorTest extends AppTestCase {

    /**
     * Login takes 4 to 12 characters, no quotes or spaces. Zip is optional and digits only.
     * Password must match both RegExp (a digit) and RegExp1 (a lowercase letter). The state list
     * is keyed State_US by the country's value, US, not its key 1.
     */
    private static final String FIELDS = "{\"LoginFields\":[{\"Field\":\"Login\",\"Required\":true,\"MinLength\":4,"
            + "\"MaxLength\":12,\"AllowQuotes\":false,\"AllowSpaces\":false,\"NumbersOnly\":false,\"UseRegExp\":\"N\"}],"
            + "\"CreateFields\":[{\"Field\":\"Zip\",\"Required\":false,\"MinLength\":0,\"MaxLength\":10,\"AllowQuotes\":false,"
            + "\"AllowSpaces\":false,\"NumbersOnly\":true,\"UseRegExp\":\"N\"},{\"Field\":\"Password\",\"Required\":true,"
            + "\"MinLength\":0,\"MaxLength\":20,\"AllowQuotes\":true,\"AllowSpaces\":true,\"NumbersOnly\":false,"
            + "\"UseRegExp\":\"Y\",\"RegExp\":\".*[0-9].*\",\"RegExp1\":\".*[a-z].*\"},{\"Field\":\"EMailAddress\","
            + "\"Required\":true,\"MinLength\":0,\"MaxLength\":50,\"AllowQuotes\":false,\"AllowSpaces\":false,"
            + "\"NumbersOnly\":false,\"UseRegExp\":\"N\"},{\"Field\":\"Country\",\"Required\":true,\"MinLength\":0,"
            + "\"MaxLength\":0,\"AllowQuotes\":false,\"AllowSpaces\":false,\"NumbersOnly\":false,\"UseRegExp\":\"N\"},"
            + "{\"Field\":\"State\",\"Required\":true,\"MinLength\":0,\"MaxLength\":0,\"AllowQuotes\":false,"
            + "\"AllowSpaces\":false,\"NumbersOnly\":false,\"UseRegExp\":\"N\"},{\"Field\":\"Birthdate\",\"Required\":true,"
            + "\"MinLength\":0,\"MaxLength\":0,\"AllowQuotes\":false,\"AllowSpaces\":false,\"NumbersOnly\":false,"
            + "\"UseRegExp\":\"N\"}],\"DropdownData\":{\"Country\":[{\"Key\":\"1\",\"Value\":\"US\"},{\"Key\":\"2\","
            + "\"Value\":\"GB\"}],\"State_US\":[{\"Key\":\"NY\",\"Value\":\"New York\"}]},"
            + "\"PlayerRestrictions\":{\"appliesToSignup\":true,\"minAge\":18}}";

    private AccountFieldsProvider fields;

    @Before
    public void loadFields() throws Exception {
        answerWith(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets this same reply, whatever its path.
                return new MockResponse().setBody("{\"ConnectionId\":\"c1\",\"ReturnValues\":[{\"HasErrors\":false,"
                        + "\"ConfigURL\":\"http://cdn.operator.example/config\"}," + FIELDS + "]}");
            }
        });
        fields = ServiceLocator.getRegistrationModel();
        // Fields load after the connect reply arrives, so a non-null Login detail marks loading
        // done.
        waitFor(() -> fields.getFieldDetail("Login") != null);
    }

    /**
     * Gives a date years back from today, shifted by days: yearsAgo(18, -15) is 15 days past an
     * 18th birthday, and yearsAgo(18, 15) is 15 days short of it.
     */
    private static String yearsAgo(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    @Test
    public void appliesLengthCharacterAndPatternRules() {
        // An empty value reports EMPTY before any length check.
        assertEquals(ValidationResult.EMPTY, fields.validate(FormType.LOGIN, "Login", ""));
        assertEquals(ValidationResult.MIN_LENGTH, fields.validate(FormType.LOGIN, "Login", "abc"));
        // 13 characters against a maximum of 12.
        assertEquals(ValidationResult.MAX_LENGTH, fields.validate(FormType.LOGIN, "Login", "abcdefghijklm"));
        assertEquals(ValidationResult.INCLUDE_QUOTES, fields.validate(FormType.LOGIN, "Login", "ab'cd"));
        assertEquals(ValidationResult.INCLUDE_SPACES, fields.validate(FormType.LOGIN, "Login", "ab cd"));
        assertEquals(ValidationResult.OK, fields.validate(FormType.LOGIN, "Login", "player1"));
        // Fields are looked up in the table of their form.
        assertEquals(ValidationResult.INVALID, fields.validate(FormType.SIGN_UP, "Login", "player1"));

        // An empty optional field is OK without reaching the NumbersOnly check.
        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "Zip", ""));
        assertEquals(ValidationResult.NUMBERS_ONLY, fields.validate(FormType.SIGN_UP, "Zip", "12a4"));
        // secret has no digit; 12345 below has no letter; secret 1 has both, and Password allows
        // spaces.
        assertEquals(ValidationResult.REGEXP_NOT_MATCH, fields.validate(FormType.SIGN_UP, "Password", "secret"));
        assertEquals(ValidationResult.REGEXP_NOT_MATCH, fields.validate(FormType.SIGN_UP, "Password", "12345"));
        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "Password", "secret 1"));
        // An e-mail format check applies here even though the rule's UseRegExp is N.
        assertEquals(ValidationResult.INVALID_EMAIL, fields.validate(FormType.SIGN_UP, "EMailAddress", "me@"));
        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "EMailAddress", "me@example.com"));
        // terms has no entry in FIELDS, yet false gives NOT_ACCEPTED.
        assertEquals(ValidationResult.NOT_ACCEPTED, fields.validate(FormType.SIGN_UP, "terms", "false"));
    }

    @Test
    public void checksCountryStateAndMinimumAge() {
        // 9 is not among the Country keys 1 and 2.
        assertEquals(ValidationResult.INVALID_COUNTRY, fields.validate(FormType.SIGN_UP, "Country", "9"));
        // Key 1 maps to value US, which selects the State_US list.
        fields.setSelectedCountry("1");
        assertEquals(ValidationResult.EMPTY, fields.validate(FormType.SIGN_UP, "State", ""));
        // XX is not a key in State_US.
        assertEquals(ValidationResult.INVALID_STATE, fields.validate(FormType.SIGN_UP, "State", "XX"));
        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "State", "NY"));
        // A state's key maps to its display value.
        assertEquals("New York", fields.getStateName("NY"));
        // A country without a state list makes State optional.
        fields.setSelectedCountry("2");
        assertNull(fields.getStateCodes());
        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "State", ""));

        assertEquals(ValidationResult.OK, fields.validate(FormType.SIGN_UP, "Birthdate", yearsAgo(18, -15)));
        assertEquals(ValidationResult.NOT_ALLOWED_AGE, fields.validate(FormType.SIGN_UP, "Birthdate", yearsAgo(18, 15)));
        // The date must be yyyy-MM-dd; slashes give INVALID rather than an age check.
        assertEquals(ValidationResult.INVALID, fields.validate(FormType.SIGN_UP, "Birthdate", "1990/01/01"));
    }
}
