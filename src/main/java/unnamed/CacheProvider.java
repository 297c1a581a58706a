package unnamed;

public interface CacheProvider {
	TypedCacheStore<FilterCache> getFilterCache();

	TypedCacheStore<AppCache> getAppCache();

	TypedCacheStore<SettingsCache> getSettingsCache();

	TypedCacheStore<UpdateCache> getUpdateCache();

	TypedCacheStore<PrefetchCache> getPrefetchCache();

	TypedCacheStore<UserDataCache> getUserDataCache();

	TypedCacheStore<AnalyticsCache> getAnalyticsCache();
}
