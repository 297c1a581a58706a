/*
 * A presenter for closable views that can itself be asked to close.
 */
package unnamed;

public interface ClosablePresenter<V extends ClosableView> extends Presenter<V> {
	void close();
}
