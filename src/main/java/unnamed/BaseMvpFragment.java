package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's tab pages: it creates the page's presenter in onCreate, attaches it while the
 * page's view is started and leaves loading and results to the hosting screen.
 */
public abstract class BaseMvpFragment extends Fragment implements LoadingView, ResultView {

	private Presenter presenter;

	protected abstract Presenter createPresenter();

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * The page's name, as its tab shows it.
	 */
	public abstract String getScreenName();

	protected Presenter getPresenter() {
		return presenter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = createPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onStart() {
		super.onStart();
		presenter.attach(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onStop() {
		presenter.detach(this);
		super.onStop();
	}

	/**
	 * The hosting screen shows loading and results for its pages.
	 */
	private BaseMvpActivity host() {
		return (BaseMvpActivity) getActivity();
	}

	@Override
	public void setLoading(boolean loading) {
		host().setLoading(loading);
	}

	@Override
	public void showResult(ApiResult result) {
		host().showResult(result);
	}

	@Override
	public void showMessage(String message) {
		host().showMessage(message);
	}

	@Override
	public void showNoConnection() {
		host().showNoConnection();
	}
}
