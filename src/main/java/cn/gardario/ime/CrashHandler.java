/*
 * Logs the message of any uncaught throwable, then hands the thread and throwable to the handler
 * that was default before this one, so normal crash handling still runs.
 */
package cn.gardario.ime;

import cn.gardario.ime.util.LogUtils;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final App app;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(App app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        if (e != null) {
            LogUtils.appendErrorLog(e.getMessage());
        }
        this.defaultHandler.uncaughtException(thread, e);
    }
}
