/*
 * Sets up process-wide state before other components run: the static initializer loads two native
 * libraries when the class loads. onCreate preloads Py2Word, runs AppInitializer and PrefStore,
 * publishes the singleton and records density and screen size from the display. It then installs a
 * CrashHandler that chains to the previous default handler, and the IME service registers itself
 * here through setImeService.
 */
package cn.gardario.ime;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.gardario.ime.util.AppInfo;
import cn.gardario.ime.util.AppInitializer;
import cn.gardario.ime.util.DisplayUtils;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;

import com.cursive.input.ime.Py2Word;

public class App extends Application {
    private static final String TAG;
    private static App instance;
    private float density;
    private YZSIME imeService;
    private int screenHeight;
    private int screenWidth;

    public static App getInstance() {
        return instance;
    }

    static {
        TAG = App.class.getSimpleName();
        // Both libraries load in this order once per class load, before onCreate runs.
        System.loadLibrary("hello");
        System.loadLibrary("py2word");
        LogUtils.logDebug("APP", "System.loadLibrary(\"py2word\")");
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final void setImeService(YZSIME imeService) {
        this.imeService = imeService;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final float getDensity() {
        return this.density;
    }

    public final YZSIME getImeService() {
        return this.imeService;
    }

    public final boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public App() {
        this.imeService = null;
    }

    @Override
    public void onCreate() {
        Display display;
        super.onCreate();
        Py2Word.getInstance().preload();
        AppInitializer.init();
        AppInitializer.initDeferred();
        PrefStore.getInstance().init(this);
        // Until this assignment getInstance returns null, including during the initialiser calls
        // above.
        instance = this;
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17 the real metrics include system decorations; older devices report only the
        // area without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        this.density = displayMetrics.density;
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // keep the shorter side as the width regardless of orientation
        if (this.screenWidth > this.screenHeight) {
            // For example, 1920 by 1080 metrics give screenWidth 1080 and screenHeight 1920.
            int i = this.screenWidth;
            this.screenWidth = this.screenHeight;
            this.screenHeight = i;
        }
        LogUtils.logDebug(TAG, "density wWidth wHeight densityDpi " + DisplayUtils.label + " " + this.screenWidth + " " + this.screenHeight + " " + displayMetrics.densityDpi + " " + displayMetrics.xdpi + " " + displayMetrics.ydpi + " display:" + display.getWidth() + " " + display.getHeight());
        AppInfo.init(this);
        AsrManager.getInstance();
        // The previous handler is read before being replaced so CrashHandler can pass crashes on
        // to it.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultUncaughtExceptionHandler));
    }
}
