/*
 * Links the bound background service to the input method. On connect it stores the service taken
 * from the ImeBinder and, once the method's onCreate has set created, schedules engine init. On
 * disconnect it clears the reference, so callers see null until the next connect.
 */
package cn.gardario.ime;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.gardario.ime.service.ImeBinder;
import cn.gardario.ime.util.LogUtils;

final class ImeServiceConnection implements ServiceConnection {
    final YZSIME ime;

    ImeServiceConnection(YZSIME yzsime) {
        ime = yzsime;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ime.backgroundService = ((ImeBinder) service).getService();
        LogUtils.logDebug(YZSIME.TAG, "onServiceConnected");
        // Engine init is scheduled here while the input method is alive (after its onCreate).
        if (ime.created) {
            ime.scheduleEngineInit();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ime.backgroundService = null;
        LogUtils.logDebug(YZSIME.TAG, "onServiceDisconnected");
    }
}
