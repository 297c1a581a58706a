/*
 * Sends an ApiResult to a view, turning an unknown or missing response into a no-connection
 * message when the network monitor reports no connection.
 */
package unnamed;

public class ResultDispatcher {
	private static final NetworkMonitor networkMonitor = ServiceLocator.getNetworkMonitor();

	public static void dispatchResult(ResultView view, ApiResult result) {
		if (view != null) {
			if (result.hasStatus()) {
				ApiStatus status = result.getStatus();

				if (status == ApiStatus.UNKNOWN_ERROR || status == ApiStatus.MISSING_RESPONSE) {
					if (!networkMonitor.isConnected()) {
						view.showNoConnection();

						return;
					}
				}
			}

			view.showResult(result);
		}
	}
}
