package cn.gardario.ime.setting;

import android.app.AlertDialog;
import android.view.View;

import com.gjlkjg.wougjk.R;

/**
 * Opens the update-details dialog, but only while the update tip is visible; the tip is hidden
 * before the dialog is shown.
 */
final class LocalAsrUpdateClickListener
  implements View.OnClickListener
{
  final LocalAsrSettingActivity activity;

  LocalAsrUpdateClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.updateTips.getVisibility() != 0)
      return;
    this.activity.updateTips.setVisibility(4);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setTitle(this.activity.getString(R.string.local_asr_data_update));
    Object[] arrayOfObject1 = new Object[3];
    // Needs offlineData to be non-null, which the visible tip implies, because only a valid parsed
    // response shows it.
    arrayOfObject1[0] = activity.offlineData.version;
    arrayOfObject1[1] = activity.offlineData.size;
    arrayOfObject1[2] = activity.offlineData.description;
    String str = String.format("离线数据有新版本%s(%s)。\n%s", arrayOfObject1);
    localBuilder.setMessage(str);
    // The confirm label sits on the negative button and the cancel label on the positive button.
    localBuilder.setNegativeButton(R.string.local_asr_data_update_ok, new UpdateConfirmListener(this));
    localBuilder.setPositiveButton(R.string.local_asr_data_update_canel, new UpdateCancelListener(this));
    localBuilder.create().show();
  }
}
