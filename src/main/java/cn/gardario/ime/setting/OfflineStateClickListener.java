package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog, then refreshes the action view.
 */
final class OfflineStateClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  OfflineStateClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.updateActionView();
  }
}
