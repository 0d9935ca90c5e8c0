package cn.gardario.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.PrefStore;

import java.io.File;

/**
 * Resets the recognizer in the background, then deletes the offline files and returns to online
 * recognition.
 */
public final class DeleteOfflineDataTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  final LocalAsrSettingActivity activity;

  public DeleteOfflineDataTask(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    activity.imeManager.resetRecognizer();
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Boolean)paramObject);
    this.activity.statusText.setVisibility(4);
    this.activity.progressView.setVisibility(0);
    this.activity.deleteButton.setVisibility(4);
    String str1 = AsrManager.ASR_FIX_DIR;
    File localFile1 = new File(str1);
    if (localFile1.exists())
    {
      if (localFile1.isDirectory())
      {
        // Deletes only the direct children of the folder; nested folders that are not empty stay,
        // and the folder itself is kept.
        String[] arrayOfString = localFile1.list();
        int i = arrayOfString.length;
        for (int j = 0; j < i; j++)
        {
          String str2 = arrayOfString[j];
          File localFile2 = new File(str1 + "/" + str2);
          localFile2.delete();
        }
      }
      else
        localFile1.delete();
    }
    // Data is reset and the mode set to online before the view is refreshed and offlineData
    // cleared, so the refresh sees the empty state.
    activity.imeManager.initOfflineData();
    activity.imeManager.setRecognitionMode(1);
    PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
    activity.updateActionView();
    activity.offlineData = null;
    activity.refreshInfo();
    progressDialog.dismiss();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    activity.deleteButton.setVisibility(4);
    progressDialog = ProgressDialog.show(activity, "稍候", "删除离线识别...");
  }
}
