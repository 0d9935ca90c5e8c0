package cn.gardario.ime;

/**
 * The keyboard family the user picked; saved by name() in the preferences.
 */
public enum KeyboardType {
	/**
	 * Saved by name(), so renaming a constant loses the choice users have saved.
	 */
	QWERTY,
	T9;
}
