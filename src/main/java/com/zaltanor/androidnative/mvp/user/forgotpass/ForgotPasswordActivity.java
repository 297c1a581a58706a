/*
 * Collects a username and an email for a password reset and passes them to the registration
 * presenter, which answers through the view callbacks. The keyboard done action on the email field
 * and the submit button both read the two fields, remember them and call submitCredentials. The
 * presenter then drives the screen through field errors, a loading dialog and showResetPassword,
 * which opens the reset screen with the remembered username. The home button hands closing to the
 * presenter.
 */
package com.zaltanor.androidnative.mvp.user.forgotpass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.KeyboardUtils;
import unnamed.ProgressDialogUtils;
import unnamed.RegistrationContract;
import unnamed.RegistrationPresenter;

public class ForgotPasswordActivity extends BaseMvpActivity implements RegistrationContract.RegistrationViewContract {
    private ProgressDialog progressDialog;
    private EditText usernameField;
    private EditText emailField;

    /**
     * Values read at the last submit; showResetPassword passes the username on to the reset
     * screen.
     */
    private String username, email;

    /**
     * Builds an explicit intent for this screen, and start launches it from the calling activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ForgotPasswordActivity.class);
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    private void initViews() {
        usernameField = findViewById(R.id.forgot_password_username);
        emailField = findViewById(R.id.forgot_password_email);
        // Done on the email field submits exactly as the button does, so the two paths must stay
        // in step.
        KeyboardUtils.setOnDoneListener(emailField, new KeyboardUtils.Callback() {
            @Override
            public void onDone() {
                username = usernameField.getText().toString();
                email = emailField.getText().toString();
                ((RegistrationContract.RegistrationPresenterContract) getPresenter()).submitCredentials(username, email);
            }
        });

        findViewById(R.id.forgot_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameField.getText().toString();
                email = emailField.getText().toString();
                ((RegistrationContract.RegistrationPresenterContract) getPresenter()).submitCredentials(username, email);
            }
        });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.global_forgot_password);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void showFieldError(RegistrationContract.RegistrationField field, RegistrationContract.ValidationError error) {
        // Maps each field and error pair to a message on the matching field, but a username
        // reported as VALID_EMAIL throws IllegalStateException instead of showing anything.
        switch (field) {
            case USERNAME:
                switch (error) {
                    case EMPTY:
                        usernameField.setError(getString(R.string.error_username_required));
                        break;
                    case MIN_LENGTH:
                        // The minimum shown is the literal 3 formatted into the string, not a
                        // value received from the presenter.
                        usernameField.setError(String.format(getString(R.string.error_username_min_length),
                                3));
                        break;
                    case VALID_EMAIL:
                        throw new IllegalStateException("Username cannot be valid email");
                }
                break;
            case EMAIL:
                switch (error) {
                    case EMPTY:
                        emailField.setError(getString(R.string.error_email_required));
                        break;
                    case MIN_LENGTH:
                        emailField.setError(String.format(getString(R.string.error_email_min_length),
                                3));
                        break;
                    case VALID_EMAIL:
                        emailField.setError(getString(R.string.error_invalid_email));
                        break;
                }
                break;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // A non-null progressDialog means one is showing, so repeated true calls keep a single
        // dialog and repeated false calls do nothing. Nulling the reference after dismiss lets the
        // next true call create a new dialog.
        if (loading) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogUtils.show(this, R.string.global_loading);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected boolean isSecondaryScreen() {
        return true;
    }

    @Override
    protected ClosablePresenter providePresenter() {
        return createPresenter();
    }

    protected RegistrationContract.RegistrationPresenterContract createPresenter() {
        return new RegistrationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        setupActionBar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // Up navigation goes to the presenter's close instead of the default handling, and is
            // reported as consumed.
            case android.R.id.home:
                ((RegistrationContract.RegistrationPresenterContract) getPresenter()).close();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void clearFieldErrors() {
        // Clears the errors on both fields at once, whichever field was flagged.
        usernameField.setError(null);
        emailField.setError(null);
    }

    @Override
    public void showResetPassword() {
        // Uses the username from the last submit, which stays null if no submit has happened.
        ResetPasswordActivity.start(this, username);
    }
}
