/*
 * Dialog button handler whose click closes the dialog and redraws the activity's action view; it
 * starts no load or download itself.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class OfflineStateRetryListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  OfflineStateRetryListener(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.updateActionView();
  }
}
