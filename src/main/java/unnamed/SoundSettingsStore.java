package unnamed;

public class SoundSettingsStore implements SoundSettings {
	private TypedCacheStore<SettingsCache> store = ServiceLocator.getService1().getSettingsCache();

	@Override
	public int getSoundVolume() {
		return store.getInt(SettingsCache.SOUND_VOLUME, 0);
	}

	@Override
	public void setSoundVolume(int volume) {
		store.put(SettingsCache.SOUND_VOLUME, volume);
	}

	@Override
	public void setAllowCellularDownloads(boolean allow) {
		store.put(SettingsCache.ALLOW_CELLULAR_DOWNLOADS, allow);
	}

	@Override
	public int getMaxSoundVolume() {
		return 30;
	}

	@Override
	public boolean isAllowCellularDownloads() {
		return store.getBoolean(SettingsCache.ALLOW_CELLULAR_DOWNLOADS, false);
	}
}
