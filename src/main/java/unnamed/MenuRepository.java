/*
 * Loads menu data through the lobby connection and answers menu requests. Callers that arrive
 * before the data is stored are queued, and each one sends a new MenuRequest. Callers that arrive
 * later get the stored data at once. The repository is the request's own listener: onSuccess
 * stores the data and answers the queue, and onError passes the error to every queued callback.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

public class MenuRepository implements WeakObservable.ActivationListener, MenuProvider, ConfigListener<MenuData> {
	private MenuData menuData;
	private final LobbyConnection lobbyConnection = ServiceLocator.getLobbyConnection();
    private final WeakList<ConfigListener<MenuData>> callbacks = new WeakList<ConfigListener<MenuData>>();

	private void notifyCallbacks(ApiResult error) {
        // A success that delivers null data is reported to callers as a MISSING_RESPONSE error.
        if (error == null && menuData == null) {
            error = new ApiResult(ApiStatus.MISSING_RESPONSE);
        }
		synchronized (callbacks) {
			for (ConfigListener<MenuData> menuCallback : callbacks) {
				if (error == null) {
					menuCallback.onSuccess(menuData);
				} else {
					menuCallback.onError(error);
				}
			}
			// Each callback is answered once; a later getMenu before the menu loads adds it again.
			callbacks.clear();
		}
	}

	@Override
	public void onActivated() {
		lobbyConnection.send(new MenuRequest(this));
	}

	@Override
	public void getMenu(ConfigListener<MenuData> result) {
		synchronized (callbacks) {
			// Once menuData is set, the caller is answered synchronously on its own thread while
			// the callbacks lock is held.
			if (menuData == null) {
                callbacks.add(result);
				onActivated();
            } else {
                result.onSuccess(menuData);
            }
		}
	}

	public void onMenuLoaded(MenuData menuData) {
		this.menuData = menuData;
		notifyCallbacks(null);
	}

    @Override
    public void onSuccess(MenuData data) {
        onMenuLoaded(data);
    }

    @Override
    public void onError(ApiResult error) {
        notifyCallbacks(error);
    }
}
