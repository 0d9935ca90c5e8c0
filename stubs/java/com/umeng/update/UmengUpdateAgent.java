// Stand-in for Umeng's update SDK (com.umeng.update), which is not served and whose update server
// is not rebuilt: a check uses no network and answers "no update" (1) later on the main thread,
// to the listener set by then.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }

    /** The stand-in never pops up anything itself. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** The stand-in never reports an update, so there is no update to offer. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
