/*
 * One preference key, USERNAME, typed STRING for a typed store's checks.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum LoginPref implements TypedKey {
	USERNAME(PrefType.STRING);

	private final PrefType type;

	LoginPref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
