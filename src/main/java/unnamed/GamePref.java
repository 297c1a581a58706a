/*
 * Preference keys with their types: three LONG keys, one INT and one STRING; a typed store rejects
 * reads or writes of any other type for each of them.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum GamePref implements TypedKey {
	DEFAULT_GAME_SIZE(PrefType.LONG),
	MAX_FOLDER_PERCENTAGE_SIZE(PrefType.LONG),
	MAX_FOLDER_SIZE(PrefType.LONG),
	RECENT_GAME_AGE(PrefType.INT),
	GAME_UID(PrefType.STRING);

	private final PrefType type;

	GamePref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
