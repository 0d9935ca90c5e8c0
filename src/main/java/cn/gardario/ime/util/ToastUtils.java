/*
 * Shows a short toast from a string resource, using the application context.
 */
package cn.gardario.ime.util;

import android.widget.Toast;

import cn.gardario.ime.App;

public final class ToastUtils {
    public static void showToast(int resID) {
        Toast.makeText(App.getInstance(), resID, Toast.LENGTH_SHORT).show();
    }
}
