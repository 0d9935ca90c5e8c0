/*
 * Handles broadcasts for the input method service. Screen-off clears input while the keyboard is
 * visible, and screen-on and the init-start action are ignored. The init-end action closes a
 * showing dialog with code 1000 when the keyboard is visible, replays a click on the voice button,
 * and then schedules engine init. Closing system dialogs hides the keyboard only for the reasons
 * noted below.
 */
package cn.gardario.ime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

final class ImeBroadcastReceiver extends BroadcastReceiver {
    final YZSIME ime;

    ImeBroadcastReceiver(YZSIME yzsime) {
        ime = yzsime;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
            if (ime.isInputViewShown()) {
                InputController.getInstance().clearAll();
            }
        } else if (!Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())
                && !"yzs_ime_brodcast_action_init_start".equalsIgnoreCase(intent.getAction())) {
            if ("yzs_ime_brodcast_action_init_end".equalsIgnoreCase(intent.getAction())) {
                // Replaying the click runs the voice button's normal handler now that init-end has
                // arrived.
                if (MessageDialog.getInstance().isShowing() && MessageDialog.getInstance().getCode() == 1000
                        && ime.isInputViewShown()) {
                    MessageDialog.getInstance().dismiss();
                    ime.inputView.findViewById(R.id.topbar_voice).performClick();
                }
                // Runs for every init-end broadcast, whether or not a dialog was closed.
                ime.scheduleEngineInit();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // Only the home and recent-apps reasons dismiss the popups and hide the keyboard. Other
                // dialog closes are ignored.
                if (!StringUtils.isEmpty(reason) && (reason.equals("homekey") || reason.equals("recentapps"))) {
                    YZSIME.dismissPopups();
                    ime.requestHideSelf(0);
                }
            }
        }
    }
}
