package cn.gardario.ime.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.gardario.ime.App;

/**
 * Facts about the app and the device, read once when App starts.
 */
public final class AppInfo {
	/**
	 * Empty until init reads it, and left empty if the lookup fails.
	 */
	private static String versionName = "";
	private static boolean engineReady;

	/** App's static block has loaded the native engines by the time App calls this. */
	public static void init(Context context) {
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logError(e.toString());
		}
		// Set whether or not the version lookup succeeded; only a call to init marks the engines
		// ready.
		engineReady = true;
	}

	public static boolean isEngineReady() {
		return engineReady;
	}

	public static int getScreenWidth() {
		return App.getInstance().getScreenWidth();
	}

	public static int getScreenHeight() {
		return App.getInstance().getScreenHeight();
	}

	public static String getVersionName() {
		return versionName;
	}

	public static String getDetailInfo() {
		return "version: " + versionName + "\nmodel: " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE
				+ "\nscreen: " + getScreenWidth() + "x" + getScreenHeight();
	}
}
