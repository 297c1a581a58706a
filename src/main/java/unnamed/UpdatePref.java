/*
 * One preference key, APK_URL, typed STRING for a typed store's checks.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum UpdatePref implements TypedKey {
	APK_URL(PrefType.STRING);

	private final PrefType type;

	UpdatePref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
