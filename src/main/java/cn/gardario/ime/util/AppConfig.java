package cn.gardario.ime.util;

/**
 * Build-wide switches; the developer mode of the about screen turns devMode on at run time.
 */
public final class AppConfig {
	public static boolean devMode = false;
	public static boolean logEnabled = false;
	public static boolean timingEnabled = false;
	public static boolean errorLogEnabled = false;
	/**
	 * SampleRecorder writes only while both this and logEnabled are true.
	 */
	public static boolean logFileEnabled = false;
}
