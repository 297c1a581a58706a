/*
 * Validates a password change form and submits it through the account session, and separately asks
 * the session for a password reset. Both paths need a login name set through setLoginName
 * beforehand; without one they do nothing. Each request puts the view into a submitting state, and
 * each response ends that state with setSubmitting(false, false) before it shows a message or
 * dispatches the error. Change results come back to this presenter's own onSuccess and onError,
 * while reset results go to a one-off anonymous listener.
 */
package unnamed;

import org.apache.logging.log4j.Logger;

public class PasswordChangePresenterImpl extends DismissablePresenter<PasswordChangeContract.PasswordChangeView> implements PasswordChangeContract.PasswordChangePresenter, ConfigListener<ApiResponse> {

    public static final Logger logger = LogUtils.getLogger(PasswordChangePresenterImpl.class);

    private final AccountSession userSession;
    /**
     * Null until setLoginName is called. changePassword and requestPasswordReset check it before
     * doing anything else.
     */
    private String loginName;

    public PasswordChangePresenterImpl() {
        this.userSession = ServiceLocator.getAccountSession();
    }

    /**
     * The empty checks run for all three fields before any length check. Then the security code
     * must have at least 3 characters and each password at least 6, and finally the two passwords
     * must match. Only the first failure is reported: code "12" with an empty password reports
     * PASSWORD EMPTY, not the short code. Arguments must be non-null because isEmpty is called on
     * each.
     */
    private boolean validate(PasswordChangeContract.PasswordChangeView view, String securityCode, String password, String confirmPassword) {
        if (securityCode.isEmpty()) {
            view.showValidationError(PasswordChangeContract.PasswordField.SECURITY_CODE, PasswordChangeContract.ValidationResult.EMPTY);
        } else if (password.isEmpty()) {
            view.showValidationError(PasswordChangeContract.PasswordField.PASSWORD, PasswordChangeContract.ValidationResult.EMPTY);
        } else if (confirmPassword.isEmpty()) {
            view.showValidationError(PasswordChangeContract.PasswordField.CONFIRM_PASSWORD, PasswordChangeContract.ValidationResult.EMPTY);
        } else if (securityCode.length() < 3) {
            view.showValidationError(PasswordChangeContract.PasswordField.SECURITY_CODE, PasswordChangeContract.ValidationResult.MIN_LENGTH);
        } else if (password.length() < 6) {
            view.showValidationError(PasswordChangeContract.PasswordField.PASSWORD, PasswordChangeContract.ValidationResult.MIN_LENGTH);
        } else if (confirmPassword.length() < 6) {
            view.showValidationError(PasswordChangeContract.PasswordField.CONFIRM_PASSWORD, PasswordChangeContract.ValidationResult.MIN_LENGTH);
        } else if (!password.equals(confirmPassword)) {
            view.showValidationError(PasswordChangeContract.PasswordField.CONFIRM_PASSWORD, PasswordChangeContract.ValidationResult.MATCH);
        } else {
            view.onValidationPassed();
            return true;
        }
        return false;
    }

    @Override
    public void requestPasswordReset() {
        // Without a login name nothing happens, not even the submitting state.
        if (this.loginName != null) {
            final PasswordChangeContract.PasswordChangeView view = getView();
            if (view != null) {
                view.setSubmitting(true, true);
                // The listener captures the view fetched above, so its callbacks update that view
                // even if the view is detached later.
                this.userSession.fetch(this.loginName, 2, new ConfigListener<ApiResponse>() {
                    public void onResetRequested(ApiResponse response) {
                        view.setSubmitting(false, false);
                    }

                    @Override
                    public void onSuccess(ApiResponse object) {
                        // This resolves to the anonymous class's own onResetRequested, which only
                        // ends the submitting state. No message is shown and the fields are not
                        // cleared.
                        onResetRequested(object);
                    }

                    @Override
                    public void onError(ApiResult result) {
                        view.setSubmitting(false, false);
                        ResultDispatcher.dispatchResult(view, result);
                    }
                });
            }
        }
    }

    /**
     * Ends the submitting state, shows the response's message text through showErrorMessage and
     * clears the inputs.
     */
    public void onChangeResult(ApiResponse result) {
        PasswordChangeContract.PasswordChangeView view = getView();
        if (view != null) {
            view.setSubmitting(false, false);
            view.showErrorMessage(result.getMessage());
            view.clearFields();
        }
    }

    @Override
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public void changePassword(String securityCode, String password, String confirmPassword) {
        PasswordChangeContract.PasswordChangeView view = getView();
        // Short-circuit: with no view or no login name, validation never runs and no field errors
        // appear.
        if (view != null && this.loginName != null && validate(view, securityCode, password, confirmPassword)) {
            view.setSubmitting(true, false);
            // Sends the password and the security code but not the confirmation, which only
            // validate uses. The result comes back to this presenter through onSuccess or onError.
            this.userSession.submit(this.loginName, password, securityCode, this);
        }
    }

    @Override
    public void onSuccess(ApiResponse object) {
        onChangeResult(object);
    }

    @Override
    public void onError(ApiResult result) {
        PasswordChangeContract.PasswordChangeView view = getView();
        if (view != null) {
            view.setSubmitting(false, false);
            ResultDispatcher.dispatchResult(getView(), result);
        }
    }

    /**
     * Nothing is registered on attach, so unbindView has nothing to undo.
     */
    protected void bindView(PasswordChangeContract.PasswordChangeView view) {
        // No-op
    }

    protected void unbindView(PasswordChangeContract.PasswordChangeView view) {
        // No-op
    }

    @Override
    protected void onAttach(PasswordChangeContract.PasswordChangeView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(PasswordChangeContract.PasswordChangeView view) {
        unbindView(view);
    }
}
