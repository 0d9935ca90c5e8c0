/*
 * Long-click handler on the version image that shows a dialog titled with the app name, with
 * AppInfo's detail text and a single ok button.
 */
package cn.gardario.ime.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import cn.gardario.ime.App;
import cn.gardario.ime.util.AppInfo;

import com.gjlkjg.wougjk.R;

final class VersionLongClickListener implements View.OnLongClickListener {
    final AppAboutActivity activity;

    VersionLongClickListener(AppAboutActivity appaboutactivity) {
        activity = appaboutactivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder.setMessage(AppInfo.getDetailInfo());
        AlertDialog alertdialog = builder.create();
        // The button is added on the built dialog so its listener receives that dialog instance.
        alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, App.getInstance().getResources().getString(R.string.ok), new VersionDialogButtonListener(this, alertdialog));
        // TYPE_SYSTEM_ALERT needs the system-alert-window permission.
        alertdialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertdialog.show();
        // Consuming the long click stops the same image's click listener, the dev-mode toggle,
        // from also firing.
        return true;
    }
}
