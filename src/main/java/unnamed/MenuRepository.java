package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

public class MenuRepository implements ConnectionListenerRegistry.ConnectionListener, MenuProvider, MenuDataListener {
	private MenuData menuData;
	private final MenuService menuService = ServiceLocator.getService26();
    private final ListenerList<ResultCallback<MenuData>> callbacks = new ListenerList<ResultCallback<MenuData>>();

	private void notifyCallbacks(ServiceError error) {
        if (error != null && menuData == null) {
            error = new ServiceError(ErrorCode.MISSING_RESPONSE);
        }
		synchronized (callbacks) {
			for (ResultCallback<MenuData> menuCallback : callbacks) {
				if (error == null) {
					menuCallback.onSuccess(menuData);
				} else {
					menuCallback.onError(error);
				}
			}
		}
	}

	@Override
	public void onActivated() {
		menuService.send(new MenuRequest(this));
	}

	@Override
	public void getMenu(ResultCallback<MenuData> result) {
		synchronized (callbacks) {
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
    public void onDataLoaded(Object data) {
        onMenuLoaded((MenuData) data);
    }

    @Override
    public void onError(ServiceError error) {
        notifyCallbacks(error);
    }
}
