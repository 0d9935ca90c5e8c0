package cn.gardario.ime.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.gardario.ime.AsrManager;

/**
 * Bound by the input method; starts the speech engine (loading the offline model) off the main
 * thread, once, between the broadcasts yzs_ime_brodcast_action_init_start and _init_end.
 */
public class ImeBackgroundService extends Service {
    private final ImeBinder binder = new ImeBinder(this);
    /**
     * Volatile, because the loader thread writes it and isInitializing reads it from other
     * threads.
     */
    private volatile boolean initializing;
    private boolean initialized;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final boolean isInitializing() {
        return initializing;
    }

    /**
     * Does nothing once the engine has started or while it starts, so the init_end broadcast, which
     * schedules the engine init again, ends the start-up.
     */
    public final synchronized void scheduleInit() {
        // The check and the set happen under the same lock, so two calls cannot both start a load.
        if (initializing || initialized) {
            return;
        }
        initializing = true;
        sendBroadcast(new Intent("yzs_ime_brodcast_action_init_start"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                AsrManager.getInstance().loadOfflineModel();
                // initialized is set before initializing is cleared, so the check above never sees
                // both false once a load has finished.
                initialized = true;
                initializing = false;
                sendBroadcast(new Intent("yzs_ime_brodcast_action_init_end"));
            }
        }).start();
    }
}
