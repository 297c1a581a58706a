package unnamed;

/**
 * Contract between the login page view and its presenter.
 */
public interface LoginFlow {
	interface LoginView extends PageContract.PageView {
		void showRejection();
	}

	interface LoginListener extends PageContract.Presenter<LoginView> {
		void onSessionExpired();
	}
}
