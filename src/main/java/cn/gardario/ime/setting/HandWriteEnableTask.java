/*
 * Initialises the native handwriting engine off the main thread while the handwriting checkbox is
 * disabled and SettingActivity's dialog 0, its handwriting progress dialog, is shown;
 * onPostExecute re-enables the checkbox and dismisses that dialog.
 */
package cn.gardario.ime.setting;

import android.os.AsyncTask;

import com.cursive.input.ime.Jni;

final class HandWriteEnableTask extends AsyncTask
{
  final SettingActivity activity;

  HandWriteEnableTask(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Jni.getInstance().initEngine();
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Boolean)result);
    this.activity.handWritePreference.setEnabled(true);
    // A finishing activity skips the dismiss; dismissDialog throws IllegalArgumentException for a
    // dialog id that was never shown, and the catch absorbs it.
    if (this.activity.isFinishing())
      return;
    try
    {
      this.activity.dismissDialog(0);
      return;
    }
    catch (IllegalArgumentException e)
    {
    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.handWritePreference.setEnabled(false);
    this.activity.showDialog(0, null);
  }
}
