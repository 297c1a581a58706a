/*
 * Contract for the sound volume, its maximum, and whether downloads may use cellular data.
 */
package unnamed;

public interface SoundSettings {
	void setAllowCellularDownloads(boolean allowCellularDownloads);

	void setSoundVolume(int volume);

	int getMaxSoundVolume();

	int getSoundVolume();

	boolean isAllowCellularDownloads();
}
