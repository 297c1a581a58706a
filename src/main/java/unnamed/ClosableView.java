/*
 * A loading view that can also be told to close itself.
 */
package unnamed;

public interface ClosableView extends LoadingView {
	void close();
}
