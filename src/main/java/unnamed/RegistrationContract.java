/*
 * Declares registration: username and email fields, their three validation error kinds, a submit
 * call, and the view's error, clear and reset-password calls.
 */
package unnamed;

public interface RegistrationContract {
	enum RegistrationField {USERNAME, EMAIL}

	enum ValidationError {EMPTY, MIN_LENGTH, VALID_EMAIL}

	interface RegistrationPresenterContract extends ClosablePresenter<RegistrationViewContract> {
		void submitCredentials(String username, String email);
	}

	interface RegistrationViewContract extends ClosableView, ResultView {
		void clearFieldErrors();

		void showFieldError(RegistrationField field, ValidationError error);

		void showResetPassword();
	}
}
