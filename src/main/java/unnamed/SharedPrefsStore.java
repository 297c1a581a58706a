/*
 * Implements PrefsStore over one private SharedPreferences file named by storeName. Each typed get
 * or put first checks the key's PrefType, then uses key.toString() as the stored name, which for
 * the Pref enums here is the constant's name, such as SOUND_VOLUME. Writes go through apply, which
 * updates memory at once and writes to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPrefsStore<K extends Enum & PrefsStore.TypedKey> implements PrefsStore<K> {
	private SharedPreferences prefs;

	public SharedPrefsStore(Context context, String storeName) {
		prefs = context.getSharedPreferences(
				storeName,
				Context.MODE_PRIVATE);
	}

	/**
	 * Throws IllegalArgumentException on a mismatch; for example, put(SettingsPref.SOUND_VOLUME,
	 * true) fails because SOUND_VOLUME is typed INT.
	 */
	private void checkType(PrefsStore.TypedKey key, PrefsStore.PrefType expectedType) {
		if (key.getType() != expectedType) {
			throw new IllegalArgumentException("Preference key:" + key.toString() + " has the wrong type: " + key.getType() + " expected: " + expectedType);
		}
	}

	@Override
	public void remove(K key) {
		removeKey(key.toString());
	}

	@Override
	public void put(K key, int value) {
		checkType(key, PrefType.INT);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key.toString(), value);
		edit.apply();
	}

	@Override
	public void put(K key, long value) {
		checkType(key, PrefType.LONG);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key.toString(), value);
		edit.apply();
	}

	@Override
	public void put(K key, String value) {
		checkType(key, PrefType.STRING);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key.toString(), value);
		edit.apply();
	}

	@Override
	public void put(K key, Set<String> value) {
		checkType(key, PrefType.STRING_SET);
		SharedPreferences.Editor edit = prefs.edit();
		// The old entry is removed and applied first; then the new set is put and applied again on
		// the same editor.
		edit.remove(key.toString());
		edit.apply();
		edit.putStringSet(key.toString(), value);
		edit.apply();
	}

	@Override
	public void put(K key, boolean value) {
		checkType(key, PrefType.BOOLEAN);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key.toString(), value);
		edit.apply();
	}

	@Override
	public void removeKey(String key) {
		prefs.edit().remove(key).apply();
	}

	@Override
	public int getInt(K key, int defaultVal) {
		checkType(key, PrefType.INT);
		return prefs.getInt(key.toString(), defaultVal);
	}

	@Override
	public long getLong(K key, long defaultVal) {
		checkType(key, PrefType.LONG);
		return prefs.getLong(key.toString(), defaultVal);
	}

	@Override
	public String getString(K key, String defaultValue) {
		checkType(key, PrefType.STRING);
		return prefs.getString(key.toString(), defaultValue);
	}

	@Override
	public Set<String> getStringSet(K key, Set<String> defaultValue) {
		checkType(key, PrefType.STRING_SET);
		return prefs.getStringSet(key.toString(), defaultValue);
	}

	@Override
	public boolean getBoolean(K key, boolean defaultValue) {
		checkType(key, PrefType.BOOLEAN);
		return prefs.getBoolean(key.toString(), defaultValue);
	}

}
