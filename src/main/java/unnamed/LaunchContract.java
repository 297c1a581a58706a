package unnamed;

public interface LaunchContract {
	interface LaunchPresenterContract extends ScreenPresenter<LaunchViewContract> {
		void onViewResumed();

		/**
		 * Marks the configuration as loaded, one of the three conditions for navigation.
		 */
		void onConfigLoaded();
	}

	interface LaunchViewContract extends ScreenView, StatusView {
		void onReadyToNavigate();
	}
}
