package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Same as the state dialog listener: it closes the dialog and refreshes the action view.
 */
final class OfflineStateRetryListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  OfflineStateRetryListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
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
