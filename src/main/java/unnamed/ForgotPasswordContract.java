package unnamed;

public interface ForgotPasswordContract {
	enum ForgotPasswordField {USERNAME, EMAIL}

	/**
	 * Reasons reported per field; a submission shows at most one.
	 */
	enum ValidationError {EMPTY, MIN_LENGTH, VALID_EMAIL}

	interface ForgotPasswordPresenterContract extends ClosablePresenter<ForgotPasswordViewContract> {
		void submitCredentials(String username, String email);
	}

	interface ForgotPasswordViewContract extends ClosableView, ResultView {
		void clearFieldErrors();

		void showFieldError(ForgotPasswordField field, ValidationError error);

		void showResetPassword();
	}
}
