/*
 * Button handler for the update dialog that only dismisses it; no download starts and the update
 * tip stays hidden.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrUpdateClickListener clickListener;

  UpdateCancelListener(LocalAsrUpdateClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
