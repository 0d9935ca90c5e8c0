/*
 * Opens a confirmation dialog for an offline-data update when the update tip is visible. The tip
 * is hidden as soon as it is clicked, and the message is built from offlineData's version, size
 * and description. The "ok" string sits on the negative button with UpdateConfirmListener, which
 * starts the download, and the "cancel" string on the positive button with UpdateCancelListener.
 */
package cn.gardario.ime.setting;

import android.app.AlertDialog;
import android.view.View;

import com.gjlkjg.wougjk.R;

final class LocalAsrUpdateClickListener
  implements View.OnClickListener
{
  final LocalAsrSettingActivity activity;

  LocalAsrUpdateClickListener(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // In the shown code the tip is made visible only by LocalAsrReceiver after a valid offlineData
    // was parsed, which is what the offlineData reads below rely on.
    if (this.activity.updateTips.getVisibility() != View.VISIBLE)
      return;
    this.activity.updateTips.setVisibility(View.INVISIBLE);
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(this.activity.getString(R.string.local_asr_data_update));
    Object[] formatArgs = new Object[3];
    formatArgs[0] = activity.offlineData.version;
    formatArgs[1] = activity.offlineData.size;
    formatArgs[2] = activity.offlineData.description;
    String message = String.format("离线数据有新版本%s(%s)。\n%s", formatArgs);
    builder.setMessage(message);
    builder.setNegativeButton(R.string.local_asr_data_update_ok, new UpdateConfirmListener(this));
    builder.setPositiveButton(R.string.local_asr_data_update_canel, new UpdateCancelListener(this));
    builder.create().show();
  }
}
