/*
 * Gates a page behind a session check: the Boolean answer either binds the page or shows a
 * rejection, and an error stops loading and goes to ResultDispatcher.
 */
package unnamed;

public class LoginPresenter extends PageContentPresenter<LoginFlow.LoginView> implements LoginFlow.LoginListener, ConfigListener<Boolean> {

	private final AccountSession session;

	public LoginPresenter(String url, byte[] postData) {
		super(url, postData);
		this.session = ServiceLocator.getAccountSession();
	}

	/**
	 * Does not call the parent yet; the page is bound later, when checkSession reports true
	 * through onSuccess.
	 */
	@Override
	protected void bindView(final LoginFlow.LoginView view) {
		view.setLoading(true);
		session.checkSession(this);
	}

	public void handleResult(Boolean result) {
		LoginFlow.LoginView view = getView();
		if (view != null) {
			if (result) {
				// Calls the parent's bindView directly, because this class's override would start
				// another session check.
				super.bindView(view);
			} else {
				view.showRejection();
			}
		}
	}

	@Override
	public void onSuccess(Boolean result) {
		handleResult(result);
	}

	@Override
	public void onError(ApiResult result) {
		final LoginFlow.LoginView view = getView();
		if (view != null) {
			view.setLoading(false);
			ResultDispatcher.dispatchResult(view, result);
		}
	}

	@Override
	protected void onAttach(LoginFlow.LoginView view) {
		bindView(view);
	}

	public void refresh() {
		loadPage(getView());
	}

	@Override
	public void onSessionExpired() {
		session.onErrorState(AccountSession.SessionState.SESSION_EXPIRED);
		LoginFlow.LoginView view = getView();
		if (view != null) {
			view.close();
		}
	}
}
