/*
 * Holds back navigation away from the launch screen until three loads are done: categories, the
 * account-fields session data and an externally reported config. Each completion sets its flag and
 * calls checkReady, which tells an attached view to navigate only once all three flags are set. A
 * failure sets loadFailed and shows either the error message or a no-connection notice. The next
 * attach or resume requests only the loads still missing.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.game.Category;

import java.util.List;

public class LaunchPresenter extends DismissablePresenter<LaunchContract.LaunchViewContract> implements Notifier.Listener, ConfigListener<List<Category>>, LaunchContract.LaunchPresenterContract {

	private final AccountFieldsProvider accountFieldsProvider = ServiceLocator.getRegistrationModel();
	private final CategoryLoader categoryLoader = ServiceLocator.getCategoryLoader();
	private boolean categoriesLoaded;
	private boolean sessionLoaded;
	private boolean configLoaded;
	private boolean loadFailed;

	public LaunchPresenter() {
		accountFieldsProvider.addListener(this);
		categoryLoader.loadCategories(this);
		ServiceLocator.getUpdateChecker().start();
	}

	private void onLoadError(ApiResult error) {
		loadFailed = true;
		LaunchContract.LaunchViewContract view = getView();
		if (view != null) {
			if (ServiceLocator.getNetworkMonitor().isConnected()) {
				view.showMessage(ErrorMessages.getMessage(error));
			} else {
				view.showNoConnection();
			}
		}
	}

	private void checkReady() {
		// The loads can finish in any order, and whichever finishes last triggers navigation. With
		// no view attached nothing happens until onViewResumed calls here again.
		if (configLoaded && categoriesLoaded && sessionLoaded) {
			LaunchContract.LaunchViewContract view = getView();
			if (view != null) {
				view.onReadyToNavigate();
			}
		}
	}

	private void requestMissingLoads() {
		if (!categoriesLoaded) {
			categoryLoader.loadCategories(this);
		}
		if (!sessionLoaded) {
			accountFieldsProvider.refresh();
		}
	}

	@Override
	public void onConfigLoaded() {
		configLoaded = true;
		checkReady();
	}

	@Override
	public void onAvailabilityChanged(Notifier notifier, boolean available) {
		if (available) {
			// The listener is removed once the data is available, so later changes no longer reach
			// this presenter.
			sessionLoaded = true;
			checkReady();
			accountFieldsProvider.removeListener(this);
		}
	}

	@Override
	public void onDataChanged(Notifier notifier, boolean available, ApiResult error) {
		// Every data-change notification is handled as a load error.
		onLoadError(error);
	}

	@Override
	public void onViewResumed() {
		// Config is not requested here; if categories and session are done but config is not,
		// checkReady does nothing.
		if (categoriesLoaded && sessionLoaded) {
			checkReady();
		} else {
			requestMissingLoads();
		}
	}

	@Override
	public void onError(ApiResult error) {
		onFailure(error);
	}

	@Override
	public void onSuccess(List<Category> value) {
		onCategoriesLoaded(value);
	}

	public void onCategoriesLoaded(final List<Category> categories) {
		categoriesLoaded = true;
		checkReady();
	}

	public void onFailure(ApiResult error) {
		onLoadError(error);
	}

	protected void bindView(final LaunchContract.LaunchViewContract view) {
		// loadFailed is set even when no view was attached, so the first attach after a failure
		// retries.
		if (loadFailed) {
			loadFailed = false;
			requestMissingLoads();
		}
	}

	protected void unbindView(final LaunchContract.LaunchViewContract view) {}
	@Override
	protected void onAttach(final LaunchContract.LaunchViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final LaunchContract.LaunchViewContract view) {
		unbindView(view);
	}
}
