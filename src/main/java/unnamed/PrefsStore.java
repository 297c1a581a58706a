/*
 * A key-value store whose keys are enum constants carrying a PrefType, so an implementation can
 * check each typed put or get against the key's type; removeKey takes a raw string instead.
 */
package unnamed;

import java.util.Set;

public interface PrefsStore<K extends Enum & PrefsStore.TypedKey> {

	enum PrefType {STRING, INT, BOOLEAN, STRING_SET, LONG}

	interface TypedKey {
		PrefType getType();
	}

	void remove(K key);
	void put(K key, int value);
	void put(K key, long value);
	void put(K key, String value);
	void put(K key, Set<String> value);
	void put(K key, boolean value);
	void removeKey(String key);

	int getInt(K key, int defaultVal);
	long getLong(K key, long defaultVal);
	String getString(K key, String defaultValue);
	Set<String> getStringSet(K key, Set<String> defaultValue);
	boolean getBoolean(K key, boolean defaultValue);

}
