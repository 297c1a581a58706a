package unnamed;

import com.zaltanor.androidnative.model.api.settings.EulaText;

/**
 * Requests the EULA text each time the lobby connection becomes available and hands the result,
 * or the connection's error, to the callback.
 */
public class SettingsDataListener implements Notifier.Listener {
	private final ConfigListener<EulaText> callback;

	public SettingsDataListener(ConfigListener<EulaText> callback) {
		this.callback = callback;
	}

	@Override
	public void onAvailabilityChanged(Notifier notifier, boolean available) {
		if (available) {
			((LobbyConnection) notifier).send(new EulaTextRequest(callback));
		}
	}

	@Override
	public void onDataChanged(Notifier notifier, boolean available, ApiResult apiResult) {
		callback.onError(apiResult);
	}
}
