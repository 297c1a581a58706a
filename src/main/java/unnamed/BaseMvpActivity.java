package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.common.BottomBarView;

/**
 * Base of the app's screens: it creates the screen's presenter in onCreate, attaches it once the
 * screen has built its views (onStart) and detaches it in onStop. It sets up the action bar, selects
 * the screen's tab in the bottom bar and shows loading, messages and results for the screen.
 */
public abstract class BaseMvpActivity extends AppCompatActivity implements ClosableView, ResultView {

	private ClosablePresenter presenter;
	private TabsContract.Tab selectedTab;
	private ProgressDialog progressDialog;

	/**
	 * Presenter factory. A screen overrides this one or one of the two below, whichever its code
	 * names; each falls back to the next.
	 */
	protected ClosablePresenter createPresenter() {
		return null;
	}

	protected ClosablePresenter providePresenter() {
		return createPresenter();
	}

	protected ClosablePresenter createClosablePresenter() {
		return providePresenter();
	}

	/**
	 * The screen's presenter, created in onCreate.
	 */
	protected ClosablePresenter getPresenter() {
		return presenter;
	}

	/**
	 * The same presenter, for screens that use getPresenter as their factory.
	 */
	protected ClosablePresenter getAttachedPresenter() {
		return presenter;
	}

	/**
	 * A retained presenter is kept over a configuration change instead of being created anew.
	 */
	protected boolean isPresenterRetained() {
		return shouldRetainPresenter();
	}

	protected boolean shouldRetainPresenter() {
		return false;
	}

	/**
	 * With true, the action bar shows the Up button, which closes the screen.
	 */
	protected boolean isHomeEnabled() {
		return false;
	}

	/**
	 * With false, the screen has no action bar.
	 */
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * A screen opened over another part of the app rather than one of its main screens.
	 */
	protected boolean isSecondaryScreen() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isPresenterRetained()) {
			presenter = (ClosablePresenter) getLastCustomNonConfigurationInstance();
		}
		if (presenter == null) {
			presenter = createClosablePresenter();
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			} else if (isHomeEnabled() || isSecondaryScreen()) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onStart() {
		super.onStart();
		if (presenter != null) {
			presenter.attach(this);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onStop() {
		if (presenter != null) {
			presenter.detach(this);
		}
		super.onStop();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return isPresenterRetained() ? presenter : null;
	}

	@Override
	protected void onDestroy() {
		setLoading(false);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (presenter != null) {
				presenter.close();
			} else {
				close();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		showSelectedTab();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		showSelectedTab();
	}

	/**
	 * Selects the screen's tab in the bottom bar of its layout, now or once the layout is set.
	 */
	protected void setSelectedTab(TabsContract.Tab tab) {
		selectedTab = tab;
		showSelectedTab();
	}

	private void showSelectedTab() {
		View bar = findViewById(R.id.bottom_bar);
		if (selectedTab != null && bar instanceof BottomBarView) {
			((BottomBarView) bar).setCurrentScreenButton(selectedTab);
		}
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void setLoading(boolean loading) {
		if (loading && progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
		} else if (!loading && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void showResult(ApiResult result) {
		onError(ErrorMessages.getMessage(result));
	}

	@Override
	public void showMessage(String message) {
		onError(message);
	}

	@Override
	public void showNoConnection() {
		onNoConnection();
	}

	/**
	 * Shows an error message; screens with their own error dialog override it.
	 */
	public void onError(String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	public void onNoConnection() {
		onError(getString(R.string.no_internet_connection));
	}
}
