/*
 * Collects a security code, a new password and its confirmation and passes them to the presenter,
 * which validates them and reports back through the PasswordChangeView callbacks. onCreate gives
 * the presenter the login name from the intent before the toolbar and views are set up. A change
 * is submitted either by the change button or by the keyboard Done action on the confirm field. A
 * separate button asks the presenter for a reset instead. While a request runs, at most one
 * progress dialog is shown, and clearFields opens the login screen.
 */
package com.zaltanor.androidnative.mvp.user.resetpass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.ProgressDialogUtils;
import unnamed.KeyboardUtils;
import unnamed.PasswordChangeContract;
import unnamed.PasswordChangePresenterImpl;

public class ResetPasswordActivity extends BaseMvpActivity implements PasswordChangeContract.PasswordChangeView {

    /**
     * Holds the login name passed to createIntent. onCreate hands it to the presenter through setLoginName.
     */
    private static final String EXTRA_USERNAME = "extra_username";
    /**
     * Inputs read only at submit time; showValidationError sets their error markers and
     * onValidationPassed clears them.
     */
    private EditText securityCodeField;
    private EditText passwordField;
    private EditText confirmPasswordField;

    /**
     * Copies of the three inputs from the last submit; both submit paths overwrite them before
     * calling changePassword.
     */
    private String securityCode;
    private String password;
    private String confirmPassword;

    /**
     * Non-null only while a dialog is showing, so setSubmitting does not stack a second one.
     */
    private ProgressDialog progressDialog;
    /**
     * Resource id of the current dialog text: the reset or the change string, chosen by isReset.
     */
    private int progressMessageId;

    public static Intent createIntent(Context context, String loginName) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_USERNAME, loginName);
        return intent;
    }

    public static void start(Activity activity, String loginName) {
        activity.startActivity(createIntent(activity, loginName));
    }

    private void bindViews() {
        securityCodeField = findViewById(R.id.reset_security_code);
        passwordField = findViewById(R.id.reset_password);
        confirmPasswordField = findViewById(R.id.reset_confirm_password);
        // Done on the last field submits exactly as the change button does, reading all three
        // fields at that moment.
        KeyboardUtils.setOnDoneListener(confirmPasswordField, new KeyboardUtils.Callback() {
            @Override
            public void onDone() {
                securityCode = securityCodeField.getText().toString();
                password = passwordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                ((PasswordChangeContract.PasswordChangePresenter) getAttachedPresenter())
                        .changePassword(securityCode, password, confirmPassword);
            }
        });

        // Same read-and-submit steps as the Done action, so both paths send the same values.
        findViewById(R.id.reset_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                securityCode = securityCodeField.getText().toString();
                password = passwordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                ((PasswordChangeContract.PasswordChangePresenter) getAttachedPresenter())
                        .changePassword(securityCode, password, confirmPassword);
            }
        });

        // This button calls requestPasswordReset, which takes no field values.
        findViewById(R.id.reset_submit_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PasswordChangeContract.PasswordChangePresenter) getAttachedPresenter()).requestPasswordReset();
            }
        });
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.reset_password_title);
        // The up arrow is handled in onOptionsItemSelected, which closes through the presenter.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onValidationPassed() {
        // Clears all three markers so errors from an earlier attempt don't remain after a passing
        // one.
        securityCodeField.setError(null);
        passwordField.setError(null);
        confirmPasswordField.setError(null);
    }

    @Override
    public void showValidationError(PasswordChangeContract.PasswordField field,
                                    PasswordChangeContract.ValidationResult result) {
        // Each field and result pair sets one field's error; for example PASSWORD with MIN_LENGTH
        // formats the short-password string with 6. MATCH applies only to CONFIRM_PASSWORD, where
        // it shows the mismatch text; for the other two fields it throws IllegalStateException.
        switch (field) {
            case SECURITY_CODE:
                switch (result) {
                    case MIN_LENGTH:
                        // The minimum code length shown to the user is 3, formatted into the
                        // string.
                        securityCodeField.setError(String.format(getString(R.string.reset_password_code_short), 3));
                        break;
                    case MATCH:
                        throw new IllegalStateException("Security Code cannot match with anything");
                    case EMPTY:
                        securityCodeField.setError(getString(R.string.reset_password_code_empty));
                        break;
                }
                break;
            case PASSWORD:
                switch (result) {
                    case MIN_LENGTH:
                        passwordField.setError(String.format(getString(R.string.reset_password_password_short), 6));
                        break;
                    case MATCH:
                        throw new IllegalStateException("You cannot match password");
                    case EMPTY:
                        passwordField.setError(getString(R.string.reset_password_password_empty));
                        break;
                }
                break;
            case CONFIRM_PASSWORD:
                switch (result) {
                    case MIN_LENGTH:
                        confirmPasswordField.setError(String.format(getString(R.string.reset_password_confirm_short), 6));
                        break;
                    case MATCH:
                        confirmPasswordField.setError(getString(R.string.reset_password_mismatch));
                        break;
                    case EMPTY:
                        confirmPasswordField.setError(getString(R.string.reset_password_confirm_empty));
                        break;
                }
                break;
        }
    }

    @Override
    public void setSubmitting(boolean submitting, boolean isReset) {
        // A second true call while a dialog exists is ignored, so the text chosen by the first
        // call stays; false with no dialog does nothing.
        if (submitting) {
            if (progressDialog == null) {
                if (isReset) {
                    progressMessageId = R.string.reset_password_progress_reset;
                } else {
                    progressMessageId = R.string.reset_password_progress_change;
                }
                progressDialog = ProgressDialogUtils.show(this, progressMessageId);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared so the next submit creates a fresh dialog with its own text.
                progressDialog = null;
            }
        }
    }

    @Override
    public void clearFields() {
        // Goes to the login screen through LoginActivity.start; the input fields themselves are
        // not changed here.
        LoginActivity.start(this);
    }

    @Override
    public void showErrorMessage(String message) {
        // Short toast whose text comes from the presenter.
        Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    /**
     * Each call returns a new presenter from createPresenter.
     */
    @Override
    protected ClosablePresenter getPresenter() { return createPresenter(); }

    protected PasswordChangeContract.PasswordChangePresenter createPresenter() { return new PasswordChangePresenterImpl(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then the login name (null if the extra is absent) goes to setLoginName
        // before the toolbar and the listeners are set up.
        setContentView(R.layout.activity_reset_password);
        ((PasswordChangeContract.PasswordChangePresenter) getAttachedPresenter())
                .setLoginName(getIntent().getStringExtra(EXTRA_USERNAME));
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home is handled; it closes through the presenter instead of finishing directly, and
        // other items fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                ((PasswordChangeContract.PasswordChangePresenter) getAttachedPresenter()).close();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
