/*
 * Declares the launch presenter's resume and config-loaded hooks and the view's ready-to-navigate
 * callback.
 */
package unnamed;

public interface LaunchContract {
	interface LaunchPresenterContract extends ClosablePresenter<LaunchViewContract> {
		void onViewResumed();

		void onConfigLoaded();
	}

	interface LaunchViewContract extends ClosableView, ResultView {
		void onReadyToNavigate();
	}
}
