/*
 * Button handler for the update dialog that dismisses it and starts LocalAsrDownloadService with
 * the download URL from the activity's offlineData, reached through the click listener that built
 * the dialog.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

import cn.gardario.ime.service.LocalAsrDownloadService;

final class UpdateConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrUpdateClickListener clickListener;

  UpdateConfirmListener(LocalAsrUpdateClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    LocalAsrDownloadService.startUpdate(clickListener.activity, clickListener.activity.offlineData.downloadUrl);
  }
}
