/*
 * Writes a debug message to the Android log under tag "asr".
 */
package cn.gardario.asr.util;

import android.util.Log;

public final class Logger {
    public static void debug(String message) {
        Log.d("asr", message);
    }
}
