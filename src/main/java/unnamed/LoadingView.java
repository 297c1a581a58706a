/*
 * A base view that can be switched in and out of a loading state.
 */
package unnamed;

public interface LoadingView extends BaseView {

	void setLoading(boolean loading);

}
