/*
 * Dialog button handler that dismisses the dialog and then asks the activity to redraw its action
 * view for the current offline state.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class OfflineStateClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  OfflineStateClickListener(LocalAsrSettingActivity activity)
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
