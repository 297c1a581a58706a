package unnamed;

public class LoginPresenter extends PageContentPresenter<LoginFlow.LoginView> implements LoginFlow.LoginListener, ConfigListener {

	private final AccountSession session;

	public LoginPresenter(String url, byte[] postData) {
		super(url, postData);
		this.session = ServiceLocator.getAccountSession();
	}

	/**
	 * Shows progress and checks the session first; the page loads only after the check reports
	 * true.
	 */
	@Override
	protected void bindView(final LoginFlow.LoginView view) {
		view.showProgress(true);
		session.checkSession(this);
	}

	/**
	 * True loads the page through the parent's bindView; false shows the rejection. A null result
	 * throws on unboxing.
	 */
	public void handleResult(Boolean result) {
		LoginFlow.LoginView view = getView();
		if (view != null) {
			if (result) {
				super.bindView(view);
			} else {
				view.showRejection();
			}
		}
	}

	@Override
	public void onSuccess(Object result) {
		// Expects a Boolean; any other type throws ClassCastException.
		handleResult((Boolean) result);
	}

	@Override
	public void onResult(ApiResult result) {
		final LoginFlow.LoginView view = getView();
		if (view != null) {
			view.showProgress(false);
			ResultDispatcher.dispatchResult(view, result);
		}
	}

	@Override
	protected void onAttach(LoginFlow.LoginView view) {
		bindView(view);
	}

	@Override
	public void refresh() {
		loadPage();
	}

	@Override
	public void onSessionExpired() {
		// The session state is set before the view closes.
		session.setState(AccountSession.SessionState.SESSION_EXPIRED);
		LoginFlow.LoginView view = getView();
		if (view != null) {
			view.close();
		}
	}
}
