/*
 * Keeps a weak reference to at most one view, so getView returns null once the view is detached or
 * garbage-collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class MvpPresenter<V extends BaseView> implements Presenter<V> {
	private WeakReference<V> viewRef;

	/**
	 * Throws if a view is already attached, so detach must come first.
	 */
	@Override
	public final void attach(V view) {
		if (viewRef != null) {
			throw new IllegalStateException("View is already attached");
		}
		viewRef = new WeakReference<>(view);
		onAttach(view);
	}

	@Override
	public final void detach(V view) {
		if (viewRef == null) {
			throw new IllegalStateException("View is not attached");
		}
		// Detaching any view other than the attached one throws.
		if (view != viewRef.get()) {
			throw new IllegalStateException("");
		}
		viewRef = null;
		onDetach(view);

	}

	protected final boolean isAttached() {
		return viewRef != null;
	}

	protected final V getView() {
		return viewRef == null ? null : viewRef.get();
	}

	protected abstract void onAttach(V view);

	protected abstract void onDetach(V view);

}
