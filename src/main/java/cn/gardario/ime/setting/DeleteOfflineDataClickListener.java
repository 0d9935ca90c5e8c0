package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the confirmation dialog, then runs the deletion task on a background thread.
 */
final class DeleteOfflineDataClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  DeleteOfflineDataClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    new DeleteOfflineDataTask(this.activity).execute(new String[0]);
  }
}
