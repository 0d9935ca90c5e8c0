/*
 * Wraps one private SharedPreferences file, opened from App.getInstance() when the class loads,
 * for reading and writing int values.
 */
package cn.gardario.ime.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.gardario.ime.App;

public final class PrefsHelper {
    private static SharedPreferences prefs;

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // commit() writes synchronously, so the value is stored before putInt returns.
        prefs.edit().putInt(key, value).commit();
    }

    static {
        PrefsHelper.prefs = App.getInstance().getSharedPreferences(
                PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
