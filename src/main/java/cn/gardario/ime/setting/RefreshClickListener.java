/*
 * Dialog button handler that closes its dialog and then refreshes the activity's action view, with
 * no other change to activity state.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class RefreshClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  RefreshClickListener(LocalAsrSettingActivity activity)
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
