/*
 * Reads and writes the volume and the cellular-download flag in the settings preference store. The
 * defaults when nothing is saved are 0 and false.
 */
package unnamed;

public class SoundSettingsStore implements SoundSettings {
	private PrefsStore<SettingsPref> store = ServiceLocator.getPreferencesService().getSettingsCache();

	@Override
	public int getSoundVolume() {
		return store.getInt(SettingsPref.SOUND_VOLUME, 0);
	}

	@Override
	public void setSoundVolume(int volume) {
		store.put(SettingsPref.SOUND_VOLUME, volume);
	}

	@Override
	public void setAllowCellularDownloads(boolean allow) {
		store.put(SettingsPref.ALLOW_CELLULAR_DOWNLOADS, allow);
	}

	@Override
	public int getMaxSoundVolume() {
		// A fixed upper bound; setSoundVolume does not check values against it.
		return 30;
	}

	@Override
	public boolean isAllowCellularDownloads() {
		return store.getBoolean(SettingsPref.ALLOW_CELLULAR_DOWNLOADS, false);
	}
}
