/*
 * Asks ConnectivityManager for the active network to tell whether any network is available and
 * whether it is Wi-Fi. The methods shown do not read the MODE constants or timeoutMillis.
 */
package cn.gardario.ime.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.gardario.ime.App;

public final class NetworkUtils {
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;

    private static int timeoutMillis = 3000;

    public static boolean isNetworkUnavailable() {
        NetworkInfo info = ((ConnectivityManager) App.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the absence of an active network counts as unavailable; a NetworkInfo that is
        // present counts as available whatever its connection state.
        return info == null;
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = ((ConnectivityManager) App.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Compares the network type only, not its connection state.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
