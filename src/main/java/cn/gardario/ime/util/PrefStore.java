package cn.gardario.ime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.gardario.ime.KeyboardType;

/**
 * The app's default preferences, the file the settings screen writes; init before first use.
 */
public final class PrefStore {
	private static final PrefStore instance = new PrefStore();
	private SharedPreferences prefs;

	public static PrefStore getInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key, String defaultValue) {
		// Throws NullPointerException until init has run, as prefs is still null.
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously and blocks until the file is saved.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Unset keys read as true: the one-time notices and the settings default on.
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, true);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void saveKeyboardType(KeyboardType type) {
		putString("keyboard_type", type.name());
	}

	public KeyboardType loadKeyboardType() {
		// valueOf throws IllegalArgumentException if the saved name matches no KeyboardType
		// constant, for instance after a constant is renamed.
		return KeyboardType.valueOf(getString("keyboard_type", KeyboardType.QWERTY.name()));
	}
}
