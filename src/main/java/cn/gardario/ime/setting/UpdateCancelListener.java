package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Closes the update dialog without starting a download.
 */
final class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrUpdateClickListener clickListener;

  UpdateCancelListener(LocalAsrUpdateClickListener paramLocalAsrUpdateClickListener)
  {
    this.clickListener = paramLocalAsrUpdateClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
