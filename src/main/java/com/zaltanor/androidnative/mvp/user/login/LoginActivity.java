/*
 * Runs the login screen: it reads the username and password, submits them to the login presenter
 * and shows what the presenter reports back. Length limits given through setFieldLimits are stored
 * and reused when validation results are turned into error text on the TextInputLayouts, so
 * calling setFieldValidation before setFieldLimits formats messages with limits of zero. A single
 * progress dialog covers both login and code requests. Navigation callbacks open the forgot
 * password, reset password, sign up or lobby screens, and the reset screen receives the username
 * captured at the last submit.
 */
package com.zaltanor.androidnative.mvp.user.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.user.forgotpass.ForgotPasswordActivity;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;
import com.zaltanor.androidnative.mvp.user.signup.SignUpActivity;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.KeyboardUtils;
import unnamed.LoginContract;
import unnamed.LoginScreenPresenter;
import unnamed.ProgressDialogUtils;
import unnamed.StringUtils;
import unnamed.ValidationMessages;
import unnamed.ValidationResult;

public class LoginActivity extends BaseMvpActivity implements LoginContract.LoginViewContract {
    private ProgressDialog progressDialog;
    private EditText usernameField;
    private TextInputLayout usernameLayout;
    private EditText passwordField;
    private TextInputLayout passwordLayout;

    /**
     * Username captured at the last submit and passed to the reset screen by showCodeSent; it is
     * null before any submit.
     */
    private String username;

    /**
     * Limits stored by setFieldLimits; they stay 0 until it is called and are only read to fill
     * validation messages.
     */
    private int usernameMinLength;
    private int usernameMaxLength;
    private int passwordMinLength;
    private int passwordMaxLength;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.login_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Replaces the up arrow with a cancel icon, whose press is handled in
        // onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(R.drawable.icon_login_cancel);
    }

    @Override
    public void setFieldLimits(LoginContract.LoginField field, int lowerLimit, int upperLimit) {
        switch (field) {
            case USERNAME:
                this.usernameMinLength = lowerLimit;
                this.usernameMaxLength = upperLimit;
                // setFilters replaces any existing filters, so typing is cut at upperLimit: with
                // limits 3 and 20, a 21st character is refused, while the minimum is only quoted
                // in messages.
                usernameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(upperLimit)});
                break;
            case PASSWORD:
                this.passwordMinLength = lowerLimit;
                this.passwordMaxLength = upperLimit;
                passwordField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(upperLimit)});
                break;
        }
    }

    @Override
    public void setFieldValidation(LoginContract.LoginField field, ValidationResult validationResult) {
        switch (field) {
            case USERNAME:
                // Passes the layout's hint and the limits last stored for this field to the
                // message builder.
                CharSequence usernameError = ValidationMessages.buildMessage(validationResult,
                        new ValidationMessages.MessageArgs(usernameLayout.getHint(), usernameMinLength, usernameMaxLength));
                usernameLayout.setError(usernameError);
                break;
            case PASSWORD:
                CharSequence passwordError = ValidationMessages.buildMessage(validationResult,
                        new ValidationMessages.MessageArgs(passwordLayout.getHint(), passwordMinLength, passwordMaxLength));
                passwordLayout.setError(passwordError);
                break;
        }
    }

    @Override
    public void showAction(LoginContract.LoginAction action) {
        // Only the first call creates a dialog; while one is showing, later calls keep its
        // original message even for a different action.
        if (progressDialog == null) {
            int resId = 0;
            switch (action) {
                case LOGIN:
                    resId = R.string.login_loading_message;
                    break;
                case REQUEST_CODE:
                    resId = R.string.unlock_request_message;
                    break;
                default:
                    // Any action other than LOGIN or REQUEST_CODE is rejected before a dialog is
                    // created.
                    throw new IllegalArgumentException("Invalid Progress Type used");
            }
            progressDialog = ProgressDialogUtils.show(this, resId);
        }
    }

    @Override
    public void setSavedUsername(String savedUsername) {
        // Fills in the saved username only when the field is empty, so text the user already typed
        // is kept.
        if (StringUtils.isEmpty(usernameField.getText().toString())) {
            usernameField.setText(savedUsername);
        }
    }

    @Override
    protected boolean isSecondaryScreen() {
        return false;
    }

    @Override
    protected ClosablePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public void hideLoading() {
        // Nulling the reference after dismiss lets the next showAction create a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupToolbar();

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_dark));
        }

        // The views are looked up here, so presenter callbacks that touch them need onCreate to
        // have run.
        usernameField = findViewById(R.id.login_username);
        usernameLayout = findViewById(R.id.login_username_layout);
        passwordField = findViewById(R.id.login_password);
        passwordLayout = findViewById(R.id.password_layout);
        // The keyboard done action on the password field and the submit button both capture
        // username before submitting, and showCodeSent later relies on that value.
        KeyboardUtils.setOnDoneListener(passwordField, new KeyboardUtils.Callback() {
            @Override
            public void onDone() {
                username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                ((LoginContract.LoginPresenterContract) getPresenter()).submitLogin(username, password);
            }
        });
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameField.getText().toString();
                String password = passwordField.getText().toString();

                ((LoginContract.LoginPresenterContract) getPresenter()).submitLogin(username, password);
            }
        });
        // Sign up and forgot password clicks go to the presenter instead of opening screens
        // directly; those screens open only through showSignUpScreen and showForgotPasswordScreen.
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginContract.LoginPresenterContract) getPresenter()).onSignUpClicked();
            }
        });

        findViewById(R.id.login_forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginContract.LoginPresenterContract) getPresenter()).onForgotPasswordClicked();
            }
        });

        // Any edit clears that field's error, so a message stays only until the user changes the
        // text.
        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                usernameLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // The cancel icon goes to the presenter's close and is reported as handled.
            case android.R.id.home:
                ((LoginContract.LoginPresenterContract) getPresenter()).close();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void showForgotPasswordScreen() {
        ForgotPasswordActivity.start(LoginActivity.this);
    }

    @Override
    public void showCodeSent() {
        ResetPasswordActivity.start(LoginActivity.this, username);
    }

    @Override
    public void showSignUpScreen() {
        SignUpActivity.start(LoginActivity.this);
    }

    @Override
    public void navigateHome() {
        LobbyActivity.start(LoginActivity.this);
        // Finishing after starting the lobby keeps the login screen out of the back stack.
        finish();
    }

    protected LoginContract.LoginPresenterContract createPresenter() {
        return new LoginScreenPresenter();
    }
}
