/*
 * Preference keys, each tagged with the PrefType a typed store checks; for example, VOLATILITY
 * takes only int access and FILTERED_CATEGORIES only string sets.
 */
package unnamed;

import unnamed.PrefsStore.PrefType;
import unnamed.PrefsStore.TypedKey;

public enum FilterPref implements TypedKey {
	IS_FILTER_APPLIED(PrefType.BOOLEAN),
	VOLATILITY(PrefType.INT),
	LINES(PrefType.STRING),
	REELS(PrefType.STRING),
	FILTERED_CATEGORIES(PrefType.STRING_SET);

	private final PrefType type;

	FilterPref(PrefType type) {
		this.type = type;
	}

	@Override
	public PrefType getType() {
		return type;
	}
}
