/*
 * Declares the password change screen's view and presenter, plus the enums that name which field
 * failed validation and why.
 */
package unnamed;

public interface PasswordChangeContract {

    /**
     * Only one of these is reported at a time, for the first field that fails its check.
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
         * isReset is true while requestPasswordReset runs and false for changePassword; both end
         * with (false, false).
         */
        void setSubmitting(boolean submitting, boolean isReset);

        void clearFields();

        void showErrorMessage(String message);
    }

    interface PasswordChangePresenter extends ClosablePresenter<PasswordChangeView> {
        void setLoginName(String loginName);

        void changePassword(String securityCode, String password, String confirmPassword);

        void requestPasswordReset();
    }
}
