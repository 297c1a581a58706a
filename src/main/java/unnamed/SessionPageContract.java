package unnamed;

/**
 * Contract between a page view that needs a live session and its presenter.
 */
public interface SessionPageContract {
	interface SessionPageView extends PageContract.View2 {
		void showRejection();
	}

	interface SessionPagePresenterContract extends PageContract.Presenter<SessionPageView> {
		void onSessionExpired();
	}
}
