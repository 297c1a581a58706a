package unnamed;

/**
 * Static access to shared providers; each accessor returns what its WeakCache holds.
 */
public class ServiceProvider {
	/**
	 * create() supplies a new AppVersionProvider, which getSessionApi returns as a
	 * VersionProvider.
	 */
	private static WeakCache<SettingsContract.VersionProvider> sessionHolder = new WeakCache<SettingsContract.VersionProvider>() {
		@Override
		protected SettingsContract.VersionProvider create() {
			return new AppVersionProvider();
		}
	};

	private static WeakCache<MenuContract.MenuItemProvider> walletHolder = new WeakCache<MenuContract.MenuItemProvider>() {
		@Override
		protected MenuContract.MenuItemProvider create() {
			return new MenuItemFactory();
		}
	};

	public static SettingsContract.VersionProvider getSessionApi() {
		return sessionHolder.get();
	}

	public static MenuContract.MenuItemProvider getWalletApi() {
		return walletHolder.get();
	}
}
