/*
 * Drives the login screen: it validates input against field rules from the account-fields
 * provider, starts a login through the account session and handles the result. A config listener
 * registered in the constructor decides whether the username is saved after a successful login
 * and, if so, restores the saved one. The account-fields listener is added on each attach and
 * removed on detach; it pushes field length limits and shows loading while the rules are
 * unavailable. A failed login with response code 15 and no status switches the view to the
 * code-request action and starts a fetch for that username.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.accountfields.FieldDetail;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;

import org.apache.logging.log4j.Logger;

public class LoginScreenPresenter extends DismissablePresenter<LoginContract.LoginViewContract> implements Notifier.Listener, ConfigListener<Configuration>, LoginContract.LoginPresenterContract {

	public static final Logger LOG = LogUtils.getLogger(LoginScreenPresenter.class);
	private final AccountFieldsProvider accountFields = ServiceLocator.getRegistrationModel();
	private final AccountSession accountSession = ServiceLocator.getAccountSession();
	private final PrefsStore<LoginPref> preferenceStore = ServiceLocator.getPreferencesService().getUserDataCache();
	/**
	 * Holds the username of the last submit that was not ignored, or the one restored from
	 * preferences; it is used both for saving and for the code fetch.
	 */
	private String username;
	/**
	 * Stays false until a configuration that includes a CDN config arrives.
	 */
	private boolean saveUsernameEnabled;

	public LoginScreenPresenter() {
		ServiceLocator.getConfigProvider().addListener(this);
	}

	private AccountSession.LoginCallback loginCallback = new AccountSession.LoginCallback() {
		@Override
		public void onResult(boolean success, ApiResult error) {
			// With no view attached the whole result is dropped, including saving the username.
			final LoginContract.LoginViewContract view = getView();
			if (view != null) {
				hideLoading();
				if (success) {
					if (saveUsernameEnabled) {
						// Saves username to preferences for future use
						preferenceStore.put(LoginPref.USERNAME, username);
					}
					view.navigateHome();
				} else {
					ResultDispatcher.dispatchResult(getView(), error);
					// The error is dispatched to the view first; the code-request check then
					// applies only to a response without status.
					if (!error.hasStatus() && error.getResponse().getErrorCode() == 15) {
						// Special handling for code request option
						view.showAction(LoginContract.LoginAction.REQUEST_CODE);
						// The fetch uses the stored username, which is the one from the failed
						// submit.
						accountSession.fetch(username, 2, new ConfigListener<ApiResponse>() {
							public void onSuccess(ApiResponse value) {
								hideLoading();
								view.showCodeSent();
							}

							@Override
							public void onError(ApiResult error) {
								hideLoading();
								LogUtils.logError(LOG, error);
							}
						});
					}
				}
			}
		}
	};

	/**
	 * Validates a field value against the API field rules.
	 *
	 * @param field the field to validate
	 * @param value the typed value
	 * @return the validation
	 */
	private ValidationResult validateField(LoginContract.LoginField field, String value) {
		return accountFields.validate(AccountFieldsProvider.FormType.LOGIN, field.getLabel(), value);
	}

	/**
	 * Validates all input fields.
	 *
	 * @param view     the view to display the errors on
	 * @param username the typed username
	 * @param password the typed password
	 * @return true if all inputs are valid
	 */
	private boolean validateInputs(LoginContract.LoginViewContract view, String username, String password) {
		ValidationResult usernameValidation = validateField(LoginContract.LoginField.USERNAME, username);
		ValidationResult passwordValidation = validateField(LoginContract.LoginField.PASSWORD, password);
		view.setFieldValidation(LoginContract.LoginField.USERNAME, usernameValidation);
		view.setFieldValidation(LoginContract.LoginField.PASSWORD, passwordValidation);
		// Both fields are validated and shown before the results are combined, so an invalid
		// username does not hide the password's message.
		return usernameValidation.getValid() && passwordValidation.getValid();
	}

	private void hideLoading() {
		LoginContract.LoginViewContract view = getView();
		if (view != null) {
			view.hideLoading();
		}
	}

	@Override
	public void onAvailabilityChanged(Notifier notifier, boolean available) {
		LoginContract.LoginViewContract view = getView();
		// Notifications from any other notifier are ignored.
		if (view != null && notifier == accountFields) {
			FieldDetail usernameConfig = accountFields.getFieldDetail("Login");
			FieldDetail passwordConfig = accountFields.getFieldDetail("Password");
			// A field with no detail gets limits of 0 and Integer.MAX_VALUE, so its length is not
			// restricted.
			if (usernameConfig != null) {
				view.setFieldLimits(LoginContract.LoginField.USERNAME,
						usernameConfig.getMinLength().intValue(),
						usernameConfig.getMaxLength().intValue());
			} else {
				view.setFieldLimits(LoginContract.LoginField.USERNAME,
						0, Integer.MAX_VALUE);
			}
			if (passwordConfig != null) {
				view.setFieldLimits(LoginContract.LoginField.PASSWORD,
						passwordConfig.getMinLength().intValue(),
						passwordConfig.getMaxLength().intValue());
			} else {
				view.setFieldLimits(LoginContract.LoginField.PASSWORD,
						0, Integer.MAX_VALUE);
			}
			// Loading stays on while the field rules are not available.
			view.setLoading(!available);
		}
	}

	@Override
	public void onDataChanged(Notifier notifier, boolean available, ApiResult error) {
		LoginContract.LoginViewContract view = getView();
		if (view != null) {
			view.showResult(error);
		}
	}

	@Override
	public void onError(ApiResult value) {
		logError(value);
	}

	public void logError(ApiResult error) {
		LogUtils.logError(LOG, error);
	}

	@Override
	public void onSuccess(Configuration value) {
		onConfigurationLoaded(value);
	}

	public void onConfigurationLoaded(Configuration configuration) {
		if (configuration == null) {
			LOG.error("Configuration is null, therefore saving username is not enabled");
			return;
		}
		CDNConfig cdnConfig = configuration.getCDNConfig();
		if (cdnConfig == null) {
			LOG.error("CDN Configuration is null, therefore saving username is not enabled");
			return;
		}
		saveUsernameEnabled = cdnConfig.isSaveUsernameEnabled();
		// A username already typed or submitted is not overwritten by the stored one.
		if (saveUsernameEnabled && StringUtils.isEmpty(username)) { // show username if not already entered
			username = preferenceStore.getString(LoginPref.USERNAME, "");
			LoginContract.LoginViewContract view = getView();
			if (view != null) { view.setSavedUsername(username); }
		}
	}

	@Override
	public void submitLogin(String username, String password) {
		final LoginContract.LoginViewContract view = getView();
		if (view != null) {
			switch (accountSession.getState()) {
				case LOGGING_IN:
				case LOGGED_IN:
					break; //Do nothing in these cases
				default:
					// Stored only for a submit that is not ignored, so the saved and code-request
					// username is the one of the login under way.
					this.username = username;
					if (validateInputs(view, username, password)) {
						view.showAction(LoginContract.LoginAction.LOGIN);
						accountSession.login(username, password, loginCallback);
					}
					break;
			}
		}
	}

	@Override
	public void onForgotPasswordClicked() {
		final LoginContract.LoginViewContract view = getView();
		if (view != null) {
			view.showForgotPasswordScreen();
		}
	}

	@Override
	public void onSignUpClicked() {
		final LoginContract.LoginViewContract view = getView();
		if (view != null) {
			view.showSignUpScreen();
		}
	}

	protected void bindView(final LoginContract.LoginViewContract view) {
		accountFields.addListener(this);
		// Each attach pushes the current username, so a view attached after the configuration
		// arrived still shows the restored value.
		view.setSavedUsername(username);
	}
	protected void unbindView(final LoginContract.LoginViewContract view) {
		accountFields.removeListener(this);
	}
	@Override
	protected void onAttach(final LoginContract.LoginViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final LoginContract.LoginViewContract view) {
		unbindView(view);
	}
}
