package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Only closes the dialog; nothing else changes.
 */
final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  CancelClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
