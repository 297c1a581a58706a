/*
 * Settings keys: SOUND_VOLUME is read and written as an int, and ALLOW_CELLULAR_DOWNLOADS as a
 * boolean.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum SettingsPref implements TypedKey {
	SOUND_VOLUME(PrefType.INT),
	ALLOW_CELLULAR_DOWNLOADS(PrefType.BOOLEAN);

	private final PrefType type;

	SettingsPref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
