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
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder is assumed to be an ImeBinder from the bound service.
        ime.backgroundService = ((ImeBinder) ibinder).getService();
        LogUtils.logDebug(YZSIME.TAG, "onServiceConnected");
        // Engine init is started here only if it was requested while the service was not yet
        // connected.
        if (ime.initializing) {
            ime.flushEngine();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // Callers must handle a null service after a disconnect.
        ime.backgroundService = null;
        LogUtils.logDebug(YZSIME.TAG, "onServiceDisconnected");
    }
}
