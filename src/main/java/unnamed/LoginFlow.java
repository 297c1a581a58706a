package unnamed;

/**
 * Contract between a page view that needs a live session and its presenter.
 */
public interface LoginFlow {
	interface LoginView extends PageContract.PageView {
		void showRejection();
	}

	interface LoginListener extends PageContract.Presenter<LoginView> {
		void onSessionExpired();
	}
}
