/*
 * Dialog button handler that dismisses the dialog and then calls confirmDownload on the activity,
 * so the dialog is gone before that call runs.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  RetryClickListener(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.confirmDownload();
  }
}
