package cn.gardario.ime.util;

import android.content.Context;

import cn.gardario.ime.App;
import cn.gardario.ime.YZSIME;

/**
 * Start-up steps run by App, the input method service and the settings screen.
 */
public final class AppInitializer {

	/** Nothing to set up before App has its context. */
	public static void init() {
	}

	/** Nothing is deferred. */
	public static void initDeferred() {
	}

	/** A screen may start before the input method: make sure the preferences are open. */
	public static void init(Context context) {
		// Calling this again reopens the same default preferences, so both a screen and the
		// service may call it.
		PrefStore.getInstance().init(context);
	}

	public static void attach(YZSIME ime) {
		App.getInstance().setImeService(ime);
	}
}
