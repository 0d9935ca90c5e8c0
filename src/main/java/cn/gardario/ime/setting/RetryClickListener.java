package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the dialog, then restarts the download confirmation flow.
 */
final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  RetryClickListener(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.confirmDownload();
  }
}
