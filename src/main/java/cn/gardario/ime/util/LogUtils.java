/*
 * Logging helpers switched by AppConfig flags. Most methods write to logcat only when logEnabled
 * is on, and logDebug and logObjects also append lines to a text file on external storage when
 * logFileEnabled is on. startTiming and endTiming return timestamps that logTiming or logElapsed
 * turn into a performance line. appendErrorLog writes to a separate error file, while logWarning,
 * logInfo and showToast ignore the flags.
 */
package cn.gardario.ime.util;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.gardario.ime.App;

import com.gjlkjg.wougjk.R;

public final class LogUtils {
    public static final String logDir;
    public static final String logFile;
    public static final String errorFile;

    static {
        // The paths are fixed at class load under the external storage root, and both files share
        // one log directory.
        logDir = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/intelligent_ime/log/";
        logFile = String.valueOf(logDir) + "yzs_log.txt";
        errorFile = String.valueOf(logDir) + "yzs_err.txt";
    }

    public static void showInitFailToast() {
        if (AppConfig.logEnabled) {
            Toast.makeText(App.getInstance(), R.string.jni_init_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public static void logTiming(long startTime, long endTime) {
        if (AppConfig.timingEnabled) {
            // An empty tag is passed, and logElapsed checks logEnabled as well.
            logElapsed("", startTime, endTime);
        }
    }

    public static void logError(String message) {
        if (AppConfig.logEnabled) {
            Log.e("yzs_ime", message);
        }
    }

    /**
     * For example, start 0 and end 125000 give diff 125000, second 125000/1000%60 = 5 and minutes
     * 125000/60000%60 = 2; the % 60 drops whole hours.
     */
    public static void logElapsed(String tag, long startTime, long endTime) {
        if (AppConfig.logEnabled && AppConfig.timingEnabled) {
            Long diff = new Long(endTime - startTime);
            Long second = new Long(diff.longValue() / 1000L % 60L);
            Long minutes = new Long(diff.longValue() / 60000L % 60L);
            logObjects(new Object[] { "performance " + tag, " diff:", "millseconds", diff, "second:", second, "minutes:", minutes });
        }
    }

    public static void logDebug(String tag, String message) {
        if (AppConfig.logEnabled) {
            Log.d(tag, message);
            appendLogFile(tag + " " + message);
        }
    }

    public static void logObjects(Object... args) {
        if (AppConfig.logEnabled) {
            StringBuilder builder = new StringBuilder();

            // Null arguments are skipped, and every other argument is followed by one space.
            for(Object arg : args) {
                if (arg != null) {
                    builder.append(arg.toString()).append(" ");
                }
            }

            Log.d("yzs_ime", builder.toString());
            // The file line uses the fixed "yzs_ime" prefix in place of a logcat tag.
            appendLogFile("yzs_ime " + builder.toString());
        }
    }

    public static long startTiming() {
        long startTime;
        if (!AppConfig.logEnabled) {
            // -1 marks that logging was off when timing started.
            startTime = -1L;
        } else {
            startTime = System.currentTimeMillis();
            if (AppConfig.timingEnabled) {
                logDebug("performance", "start:" + startTime);
            }
        }

        return startTime;
    }

    public static void logWarning(String message) {
        Log.w("yzs_ime", message);
    }

    public static long endTiming() {
        long endTime;
        // As in startTiming, -1 is returned when logging is off.
        if (!AppConfig.logEnabled) {
            endTime = -1L;
        } else {
            endTime = System.currentTimeMillis();
            if (AppConfig.timingEnabled) {
                logDebug("performance", "  end:" + endTime);
            }
        }

        return endTime;
    }

    public static void logVerbose(String message) {
        if (AppConfig.logEnabled) {
            Log.v("yzs_ime", message);
        }
    }

    public static void logInfo(String message) {
        Log.i("yzs_ime", message);
    }

    public static void showToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void appendErrorLog(String message) {
        if (AppConfig.logEnabled && AppConfig.errorLogEnabled) {
            // createFileIfAbsent may return null, which appendToFile ignores; the "\n" keeps one
            // entry per line.
            FileUtils.appendToFile(FileUtils.createFileIfAbsent(errorFile), message + "\n");
        }
    }

    private static void appendLogFile(String message) {
        if (AppConfig.logEnabled && AppConfig.logFileEnabled) {
            FileUtils.appendToFile(FileUtils.createFileIfAbsent(logFile), message + "\n");
        }
    }
}
