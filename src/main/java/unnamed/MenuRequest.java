package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

/**
 * Reads the lobby menu: categories and games.
 */
public class MenuRequest extends LobbyRequest<MenuData> {
    public MenuRequest(ResultListener<MenuData, ApiResult> listener) {
        super(LobbyMethod.MENU, MenuData.class, listener);
    }
}
