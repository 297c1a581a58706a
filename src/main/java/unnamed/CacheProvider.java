/*
 * Contract for getting the preference store of each area, each typed by that area's key enum.
 */
package unnamed;

public interface CacheProvider {
	PrefsStore<FilterPref> getFilterCache();

	PrefsStore<VersionPref> getAppCache();

	PrefsStore<SettingsPref> getSettingsCache();

	PrefsStore<UpdatePref> getUpdateCache();

	PrefsStore<GamePref> getPrefetchCache();

	PrefsStore<LoginPref> getUserDataCache();

	PrefsStore<CrashlyticsPref> getAnalyticsCache();
}
