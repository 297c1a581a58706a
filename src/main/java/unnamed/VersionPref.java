/*
 * One preference key, LAST_VERSION_CODE, typed INT, so a typed store accepts only int access.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum VersionPref implements TypedKey {
	LAST_VERSION_CODE(PrefType.INT);

	private final PrefType type;

	VersionPref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
