/*
 * Hands out providers through static WeakCache holders, one per provider type; each getter calls
 * get on its holder, whose create method builds the concrete implementation.
 */
package unnamed;

public class ServiceProvider {
	/**
	 * create() supplies a new AppVersionProvider, which getVersionProvider returns as a
	 * VersionProvider.
	 */
	private static WeakCache<SettingsContract.VersionProvider> versionProviderHolder = new WeakCache<SettingsContract.VersionProvider>() {
		@Override
		protected SettingsContract.VersionProvider create() {
			return new AppVersionProvider();
		}
	};

	/**
	 * create() builds a MenuItemFactory, which getMenuItemProvider returns as a MenuItemProvider.
	 */
	private static WeakCache<MenuContract.MenuItemProvider> menuItemProviderHolder = new WeakCache<MenuContract.MenuItemProvider>() {
		@Override
		protected MenuContract.MenuItemProvider create() {
			return new MenuItemFactory();
		}
	};

	public static SettingsContract.VersionProvider getVersionProvider() {
		return versionProviderHolder.get();
	}

	public static MenuContract.MenuItemProvider getMenuItemProvider() {
		return menuItemProviderHolder.get();
	}
}
