package cn.gardario.ime.util;

/**
 * Names of the app's own preference files.
 */
public final class PrefNames {
	/** PrefsHelper's file. */
	public static final String PREFS_NAME = "yzs_ime_prefs";
}
