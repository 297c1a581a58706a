package unnamed;

import android.content.Context;

public class CacheManager implements CacheProvider {
	private final TypedCacheProvider<AppCache> appCache = new TypedCacheProvider<AppCache>("App");
	private final TypedCacheProvider<FilterCache> filterCache = new TypedCacheProvider<FilterCache>("Filter");
	private final TypedCacheProvider<SettingsCache> settingsCache = new TypedCacheProvider<SettingsCache>("Settings");
	private final TypedCacheProvider<UpdateCache> updateCache = new TypedCacheProvider<UpdateCache>("Update");
	private final TypedCacheProvider<PrefetchCache> prefetchCache = new TypedCacheProvider<PrefetchCache>("Prefetch");
	private final TypedCacheProvider<UserDataCache> userDataCache = new TypedCacheProvider<UserDataCache>("UserData");
	private final TypedCacheProvider<AnalyticsCache> analyticsCache = new TypedCacheProvider<AnalyticsCache>("Analytics");

	private Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	@Override
	public TypedCacheStore<FilterCache> getFilterCache() {
		return filterCache.get();
	}

	@Override
	public TypedCacheStore<AppCache> getAppCache() {
		return appCache.get();
	}

	@Override
	public TypedCacheStore<SettingsCache> getSettingsCache() {
		return settingsCache.get();
	}

	@Override
	public TypedCacheStore<UpdateCache> getUpdateCache() {
		return updateCache.get();
	}

	@Override
	public TypedCacheStore<PrefetchCache> getPrefetchCache() {
		return prefetchCache.get();
	}

	@Override
	public TypedCacheStore<UserDataCache> getUserDataCache() {
		return userDataCache.get();
	}

	@Override
	public TypedCacheStore<AnalyticsCache> getAnalyticsCache() {
		return analyticsCache.get();
	}

	class TypedCacheProvider<K extends Enum<K> & TypedCacheStore.CacheKey> extends WeakCache<TypedCacheStore<K>> {
		private final String name;

		TypedCacheProvider(String name) {
			this.name = name;
		}

		@Override
		protected TypedCacheStore<K> createStore() {
			return new CacheEntryFactory<K>(context, name);
		}
	}
}
