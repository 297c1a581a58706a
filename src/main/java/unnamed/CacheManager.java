/*
 * Hands out one preference store per area: app version, filters, settings, updates, prefetch, user
 * data and analytics. Each getter asks its TypedCacheProvider for the current store. That
 * provider's create() builds a SharedPrefsStore on the held Context, named after the area, for
 * example "Filter" for the filter store.
 */
package unnamed;

import android.content.Context;

public class CacheManager implements CacheProvider {
	private final TypedCacheProvider<VersionPref> appCache = new TypedCacheProvider<VersionPref>("App");
	private final TypedCacheProvider<FilterPref> filterCache = new TypedCacheProvider<FilterPref>("Filter");
	private final TypedCacheProvider<SettingsPref> settingsCache = new TypedCacheProvider<SettingsPref>("Settings");
	private final TypedCacheProvider<UpdatePref> updateCache = new TypedCacheProvider<UpdatePref>("Update");
	private final TypedCacheProvider<GamePref> prefetchCache = new TypedCacheProvider<GamePref>("Prefetch");
	private final TypedCacheProvider<LoginPref> userDataCache = new TypedCacheProvider<LoginPref>("UserData");
	private final TypedCacheProvider<CrashlyticsPref> analyticsCache = new TypedCacheProvider<CrashlyticsPref>("Analytics");

	/**
	 * Kept for the whole life of this object, because the inner providers' create() reads it
	 * whenever a store is built.
	 */
	private Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	@Override
	public PrefsStore<FilterPref> getFilterCache() {
		return filterCache.get();
	}

	@Override
	public PrefsStore<VersionPref> getAppCache() {
		return appCache.get();
	}

	@Override
	public PrefsStore<SettingsPref> getSettingsCache() {
		return settingsCache.get();
	}

	@Override
	public PrefsStore<UpdatePref> getUpdateCache() {
		return updateCache.get();
	}

	@Override
	public PrefsStore<GamePref> getPrefetchCache() {
		return prefetchCache.get();
	}

	@Override
	public PrefsStore<LoginPref> getUserDataCache() {
		return userDataCache.get();
	}

	@Override
	public PrefsStore<CrashlyticsPref> getAnalyticsCache() {
		return analyticsCache.get();
	}

	/**
	 * The bound makes K an enum whose constants also implement PrefsStore.TypedKey, so each store
	 * accepts only its own area's keys.
	 */
	class TypedCacheProvider<K extends Enum<K> & PrefsStore.TypedKey> extends WeakCache<PrefsStore<K>> {
		private final String name;

		TypedCacheProvider(String name) {
			this.name = name;
		}

		@Override
		protected PrefsStore<K> create() {
			return new SharedPrefsStore<K>(context, name);
		}
	}
}
