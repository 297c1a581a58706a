/*
 * A view that can show an ApiResult, a text message or a no-connection state.
 */
package unnamed;

public interface ResultView extends BaseView {

	void showResult(ApiResult apiResult);

	void showMessage(String message);

	void showNoConnection();

}
