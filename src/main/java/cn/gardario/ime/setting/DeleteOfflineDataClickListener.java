/*
 * Dialog button handler that closes the confirmation dialog and then starts a
 * DeleteOfflineDataTask for the held activity, which does the actual removal.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class DeleteOfflineDataClickListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;

  DeleteOfflineDataClickListener(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // A new task is built on each click because an AsyncTask instance can be executed only once.
    new DeleteOfflineDataTask(this.activity).execute(new String[0]);
  }
}
