/*
 * Contract for fetching menu data asynchronously through a ConfigListener.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.menu.MenuData;

public interface MenuProvider {
	void getMenu(ConfigListener<MenuData> result);
}
