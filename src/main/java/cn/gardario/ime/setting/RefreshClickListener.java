package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog, then refreshes the activity's action view.
 */
final class RefreshClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  RefreshClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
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
