/*
 * Checks a username and email on the device, then submits them through the account session with
 * this presenter as the callback. Success turns loading off and shows the reset-password screen;
 * an error turns loading off and hands the result to ResultDispatcher. Both callbacks do nothing
 * when no view is attached.
 */
package unnamed;

import android.util.Patterns;

/**
 * Validates the forgot-password form locally and submits it, turning loading on for the request and off on
 * either result.
 */
public class RegistrationPresenter extends DismissablePresenter<RegistrationContract.RegistrationViewContract> implements RegistrationContract.RegistrationPresenterContract, ConfigListener<ApiResponse> {

	/**
	 * Validates the username/email pair.
	 *
	 * @param view     the view where to display validation outcome
	 * @param username the username input
	 * @param email    the email input
	 * @return true if the inputs are valid, otherwise false
	 */
	private boolean validateInputs(RegistrationContract.RegistrationViewContract view, String username, String email) {
		// Checks run in a fixed order and only the first failure is shown: both emptiness checks,
		// then both three-character minimums, then the email pattern. For example, username "ab"
		// with an empty email reports EMAIL EMPTY, not the short username.
		if (username.isEmpty()) {
			view.showFieldError(RegistrationContract.RegistrationField.USERNAME, RegistrationContract.ValidationError.EMPTY);
		} else if (email.isEmpty()) {
			view.showFieldError(RegistrationContract.RegistrationField.EMAIL, RegistrationContract.ValidationError.EMPTY);
		} else if (username.length() < 3) {
			view.showFieldError(RegistrationContract.RegistrationField.USERNAME, RegistrationContract.ValidationError.MIN_LENGTH);
		} else if (email.length() < 3) {
			view.showFieldError(RegistrationContract.RegistrationField.EMAIL, RegistrationContract.ValidationError.MIN_LENGTH);
		} else if (!isValidEmail(email)) {
			view.showFieldError(RegistrationContract.RegistrationField.EMAIL, RegistrationContract.ValidationError.VALID_EMAIL);
		} else {
			view.clearFieldErrors();
			return true;
		}
		return false;
	}

	private boolean isValidEmail(String email) {
		// Matching uses the Android platform's email address pattern against the whole string.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public void onResetRequested(ApiResponse value) {
		RegistrationContract.RegistrationViewContract view = getView();
		if (view != null) {
			view.setLoading(false);
			view.showResetPassword();
		}
	}

	@Override
	public void submitCredentials(String username, String email) {
		RegistrationContract.RegistrationViewContract view = getView();
		if (view != null && validateInputs(view, username, email)) {
			AccountSession accountSession = ServiceLocator.getAccountSession();
			// Loading is switched on only after validation passes, so a rejected form never leaves
			// loading shown.
			view.setLoading(true);
			accountSession.submit(username, email, this);
		}
	}

	@Override
	public void onSuccess(ApiResponse value) {
		onResetRequested(value);
	}

	@Override
	public void onError(ApiResult error) {
		RegistrationContract.RegistrationViewContract view = getView();
		if (view != null) {
			view.setLoading(false);
			ResultDispatcher.dispatchResult(getView(), error);
		}
	}

	protected void bindView(final RegistrationContract.RegistrationViewContract view) {}
	protected void unbindView(final RegistrationContract.RegistrationViewContract view) {}
	@Override
	protected void onAttach(final RegistrationContract.RegistrationViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final RegistrationContract.RegistrationViewContract view) {
		unbindView(view);
	}
}
