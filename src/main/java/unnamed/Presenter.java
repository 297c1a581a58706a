/*
 * Connects a presenter to a view and later disconnects that same view.
 */
package unnamed;

public interface Presenter<V extends BaseView> {

	void attach(V view);

	void detach(V view);

}
