package cn.gardario.ime.setting;

import android.os.AsyncTask;

import com.cursive.input.ime.Jni;

/**
 * Starts the handwriting engine in the background, keeping the preference disabled and showing
 * dialog 0 while it runs.
 */
final class HandWriteEnableTask extends AsyncTask
{
  final SettingActivity activity;

  private HandWriteEnableTask(SettingActivity paramSettingActivity)
  {
    this.activity = paramSettingActivity;
  }

  HandWriteEnableTask(SettingActivity paramSettingActivity, byte paramByte)
  {
    this(paramSettingActivity);
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Jni.getInstance().initEngine();
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Boolean)paramObject);
    this.activity.handWritePreference.setEnabled(true);
    // A finishing activity skips the dismiss; a missing dialog throws IllegalArgumentException,
    // which is swallowed.
    if (this.activity.isFinishing())
      return;
    try
    {
      this.activity.dismissDialog(0);
      return;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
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
