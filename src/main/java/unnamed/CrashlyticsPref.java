/*
 * A single preference key, typed BOOLEAN, so a typed store accepts only boolean reads and writes
 * for it.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum CrashlyticsPref implements TypedKey {
	CRASHLYTICS_ENABLED(PrefType.BOOLEAN);

	private final PrefType type;

	CrashlyticsPref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
