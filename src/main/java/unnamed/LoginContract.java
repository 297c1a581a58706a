package unnamed;

public interface LoginContract {
	enum LoginAction {LOGIN, REQUEST_CODE}

	enum LoginField {
		/**
		 * The labels are the account fields API field names; validation passes them, and field
		 * limits look up the same strings directly.
		 */
		USERNAME("Login"), PASSWORD("Password");

		private final String label;

		LoginField(String label) {
			this.label = label;
		}

		/**
		 * Gets the API field label.
		 *
		 * @return the API field label
		 */
		public String getLabel() {
			return label;
		}
	}

	interface LoginPresenterContract extends ClosablePresenter<LoginViewContract> {

		/**
		 * Logs the user in.
		 *
		 * @param username the username
		 * @param password the password
		 */
		void submitLogin(String username, String password);

		void onSignUpClicked();

		void onForgotPasswordClicked();
	}

	interface LoginViewContract extends ClosableView, ResultView {

		void showAction(LoginAction action);

		/**
		 * Displays the username as typed previously and stored for future use.
		 *
		 * @param username the saved user name
		 */
		void setSavedUsername(String username);

		/**
		 * When no rule exists the presenter passes 0 and Integer.MAX_VALUE.
		 */
		void setFieldLimits(LoginField field, int minLength, int maxLength);

		/**
		 * Displays the validation on the specified field.
		 *
		 * @param field       the field to display validation on
		 * @param validation the validation to display
		 */
		void setFieldValidation(LoginField field, ValidationResult validation);

		void hideLoading();

		void showSignUpScreen();

		void showForgotPasswordScreen();

		void showCodeSent();

		void navigateHome();
	}
}
