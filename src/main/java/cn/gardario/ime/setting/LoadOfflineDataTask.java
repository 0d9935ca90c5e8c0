/*
 * Loads the offline speech model in the background behind a progress dialog, then reports the
 * outcome with a toast. Success needs both a true return from loadOfflineModel and isOfflineLoaded
 * afterwards; then mode 2 is set and the online-recognition preference is set to false. A true
 * return with no loaded model falls back to mode 1, while a false return leaves the mode as it
 * was. Every path ends by refreshing the action view and closing the dialog.
 */
package cn.gardario.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;

public final class LoadOfflineDataTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  final LocalAsrSettingActivity activity;

  public LoadOfflineDataTask(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return Boolean.valueOf(activity.asrManager.loadOfflineModel());
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean loaded = (Boolean)result;
    super.onPostExecute(loaded);
    if (loaded.booleanValue())
    {
      if (activity.asrManager.isOfflineLoaded())
      {
        LogUtils.showToast("离线包: 加载完毕");
        activity.asrManager.setRecognitionMode(2);
        PrefStore.getInstance().putBoolean("isOnLineRecognition", false);
      }
      else
      {
        LogUtils.showToast("离线包: 加载失败!");
        activity.asrManager.setRecognitionMode(1);
      }
    }
    else
      LogUtils.showToast("离线包: 加载失败!");
    activity.updateActionView();
    this.progressDialog.dismiss();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.progressDialog = ProgressDialog.show(activity, "稍侯", "加载离线识别");
  }
}
