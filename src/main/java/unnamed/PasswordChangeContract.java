package unnamed;

public interface PasswordChangeContract {

    /**
     * EMPTY means a blank field, MIN_LENGTH means too short, and MATCH means the confirmation
     * differs from the password.
     */
    enum ValidationResult {
        EMPTY, MIN_LENGTH, MATCH
    }

    enum PasswordField {
        SECURITY_CODE, PASSWORD, CONFIRM_PASSWORD
    }

    interface PasswordChangeView extends ClosableView, ResultView {
        void onValidationPassed();

        void showValidationError(PasswordField field, ValidationResult result);

        /**
         * alternateMode is true while submitChange runs and false for changePassword; both end
         * with (false, false).
         */
        void setSubmitting(boolean submitting, boolean alternateMode);

        void clearFields();

        void showErrorMessage(String message);
    }

    interface PasswordChangePresenter extends ClosablePresenter<PasswordChangeView> {
        void setToken(String token);

        void changePassword(String securityCode, String password, String confirmPassword);

        void submitChange();
    }
}
