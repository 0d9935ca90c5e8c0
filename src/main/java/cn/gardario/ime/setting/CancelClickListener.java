/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked, leaving the
 * activity state untouched.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  CancelClickListener(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
