/*
 * Drives the three-page sign-up form opened from the lobby's deposit button: account, address and
 * personal details. Each page is a list of rows under page_list, and the tests read their hints. A
 * field is filled by setting its text and calling its focus-change listener with false, which runs
 * its check, and next presses the next button and waits out the loading. The full path ends with a
 * register request whose body is inspected, a logged-in session and the lobby started. Other tests
 * cover a refused registration, and a form built from an empty config reply whose terms link still
 * opens the terms screen.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.terms.TermsActivity;
import com.zaltanor.androidnative.mvp.user.signup.SignUpActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountSession;
import unnamed.ServiceLocator;

/** Sign-up from the lobby: the form's three steps built from the account fields, then the registration. */
@Config(qualifiers = "h2400dp")
public class SignUpTest extends AccountTestCase {

    /**
     * The form under test; openForm and the config-less test set it, and every helper reads it.
     */
    private SignUpActivity form;

    private SignUpActivity openForm() throws Exception {
        startLobby().findViewById(R.id.button_lobby_deposit).performClick();
        form = open();
        run(500);
        return form;
    }

    private ViewGroup rows() {
        return (ViewGroup) form.findViewById(R.id.page_list);
    }

    /** The row whose input shows the hint. */
    private TextInputLayout row(String hint) {
        // Only TextInputLayout rows can match, so a hint on any other row type is never found, and
        // the error lists the page's texts.
        for (int i = 0; i < rows().getChildCount(); i++) {
            View row = rows().getChildAt(i);
            if (row instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) row).getHint()))) {
                return (TextInputLayout) row;
            }
        }
        throw new AssertionError("no field " + hint + " in " + texts(rows()));
    }

    private List<String> hints() {
        List<String> hints = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            View row = rows().getChildAt(i);
            // Rows that are not inputs contribute their first text, so a row whose first text is
            // empty adds an empty entry, as the details page's last one does.
            hints.add(row instanceof TextInputLayout ? String.valueOf(((TextInputLayout) row).getHint())
                    : texts(row).get(0));
        }
        return hints;
    }

    /** Types into the field and leaves it, as the user does; returns the error it then shows. */
    private String fill(String hint, String value) throws Exception {
        EditText input = row(hint).getEditText();
        input.setText(value);
        // The field's check runs on focus loss, so the listener is called with false directly, and
        // the error is read after 100 ms.
        input.getOnFocusChangeListener().onFocusChange(input, false);
        run(100);
        CharSequence error = row(hint).getError();
        return error == null ? null : error.toString();
    }

    private void next() throws Exception {
        form.findViewById(R.id.next_button).performClick();
        // Waits out the loading shown when a page is submitted, then 200 ms more for the next page
        // to be built.
        runWhileLoading();
        run(200);
    }

    private boolean nextEnabled() {
        return form.findViewById(R.id.next_button).isEnabled();
    }

    private Set<String> options(String hint) {
        ListAdapter adapter = ((AutoCompleteTextView) row(hint).getEditText()).getAdapter();
        Set<String> options = new TreeSet<>();
        // Collected in a TreeSet, so the options come out sorted whatever the adapter's order, and
        // duplicates collapse.
        for (int i = 0; i < adapter.getCount(); i++) {
            options.add((String) adapter.getItem(i));
        }
        return options;
    }

    /** Clicks the view of the form that shows the text. */
    private void clickRow(String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on contained text, and only the first match
        // is clicked, so the text must be unique on the page.
        rows().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        run(100);
    }

    private String birthDate(int yearsAgo) throws Exception {
        // The date of birth is the page's first row, and its second child opens the date picker.
        View row = rows().getChildAt(0);
        ((ViewGroup) row).getChildAt(1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // Picks 1 January of the year yearsAgo years back, so birthDate(10) is under 18 and fails,
        // while birthDate(30) passes.
        picker.updateDate(date.get(Calendar.YEAR) - yearsAgo, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // The age error is read from the same child that opened the picker, fetched again after
        // the dialog closes.
        CharSequence error = ((TextView) ((ViewGroup) rows().getChildAt(0)).getChildAt(1)).getError();
        return error == null ? null : error.toString();
    }

    private void fillAccount() throws Exception {
        fill("First name", "Ann");
        fill("Last name", "Lee");
        fill("Username", "annlee");
        fill("Email", "ann@example.com");
        fill("Password", "secret1");
        fill("Confirm Password", "secret1");
        next();
    }

    private void fillAddress() throws Exception {
        fill("Address", "1 High Street");
        fill("Country", "1");
        fill("State", "NY");
        fill("Zip code", "12345");
        fill("City", "Springfield");
        next();
    }

    private void fillDetails() throws Exception {
        assertNull(birthDate(30));
        fill("Phone", "5551234");
        clickRow("Male");
        ((CheckBox) form.findViewById(R.id.terms_checkbox_view)).performClick();
        run(100);
        assertTrue(nextEnabled());
        next();
    }

    @Test
    public void signUpRegistersAndLogsIn() throws Exception {
        openForm();
        assertEquals("[First name, Last name, Username, Email, Password, Confirm Password]", hints().toString());
        // Each username rule shows its own error: empty, fewer than 4 characters, then containing
        // a space.
        assertEquals("Username is required", fill("Username", ""));
        assertEquals("Username must have at least 4 characters", fill("Username", "abc"));
        assertEquals("Username may not hold spaces", fill("Username", "new player"));
        assertEquals("Please enter a valid e-mail address", fill("Email", "ann.lee@"));
        assertEquals("Password is not in the expected format", fill("Password", "secret"));
        fill("Password", "secret1");
        assertEquals("The passwords must match", fill("Confirm Password", "secret2"));
        // Next stays disabled while the page shows errors.
        assertFalse(nextEnabled());
        fillAccount();

        assertEquals("[Address, Address line 2, Country, State, Zip code, City]", hints().toString());
        assertEquals("[1, 2, 3, 4]", options("Country").toString());
        assertEquals("Please choose a country", fill("Country", "9"));
        fill("Country", "1");
        // The state options offered here are the ones listed once Country is 1.
        assertEquals("[NJ, NV, NY]", options("State").toString());
        assertEquals("Please choose a state", fill("State", "ON"));
        assertEquals("Zip code may hold numbers only", fill("Zip code", "1A345"));
        fillAddress();

        assertEquals("[Date of birth, Phone, Cell phone, Gender, ]", hints().toString());
        assertEquals("You must be at least 18 years old", birthDate(10));
        fillDetails();

        String details = bodies.get("invoke_register");
        // The body holds values other than the typed options: Country 1 is sent as CountryID US
        // and State NY as StateID New York.
        for (String value : new String[] {"\"FirstName\":\"Ann\"", "\"CountryID\":\"US\"", "\"StateID\":\"New York\"",
                "\"Gender\":\"1\"", "\"annlee\""}) {
            assertTrue(value + " in " + details, details.contains(value));
        }
        // A successful registration leaves the session logged in and starts the lobby.
        assertTrue(ServiceLocator.getAccountSession().isLoggedIn());
        assertEquals(LobbyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheConfigurationTheAppsOwnFormAndTermsOpen() throws Exception {
        // The app comes back in its lobby, as after its process ended, and the configuration does not load.
        answer("config", "");
        Robolectric.buildActivity(LobbyActivity.class).setup().get().findViewById(R.id.button_lobby_deposit).performClick();
        form = startNext();
        run(500);
        fillAccount();
        fillAddress();
        // The terms link is the first ClickableSpan in the text of the details page's last row;
        // calling its onClick must open TermsActivity even without configuration.
        TextView terms = rows().getChildAt(rows().getChildCount() - 1).findViewById(R.id.text_field_view);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals(TermsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedRegistrationShowsTheServersMessageOnTheForm() throws Exception {
        // The register reply reports errors with a message, and the form must show that message.
        answer("invoke_register", "[{\"HasErrors\":true,\"ErrorCode\":4,\"Message\":\"The username is taken\"}]");
        openForm();
        fillAccount();
        fillAddress();
        fillDetails();
        assertTrue(dialogTexts().contains("The username is taken"));
        // A refused registration leaves the session in FAILURE, sends no login, starts no screen
        // and keeps the form open.
        assertEquals(AccountSession.SessionState.FAILURE, ServiceLocator.getAccountSession().getState());
        assertFalse(sent.contains("invoke_login"));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
