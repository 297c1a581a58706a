/*
 * Closes the attached view if it is still reachable; otherwise close does nothing.
 */
package unnamed;

public abstract class DismissablePresenter<V extends ClosableView> extends MvpPresenter<V> implements ClosablePresenter<V> {

	@Override
	public void close() {
		V view = getView();
		if (view != null) {
			view.close();
		}
	}
}
