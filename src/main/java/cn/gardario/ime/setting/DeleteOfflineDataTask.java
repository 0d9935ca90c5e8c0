/*
 * Removes the offline speech data for the local speech settings screen in three phases that share
 * the progressDialog field. onPreExecute hides the delete button and shows a progress dialog.
 * doInBackground resets the recognizer off the main thread. onPostExecute, back on the main
 * thread, deletes the entries of AsrManager.ASR_FIX_DIR, reinitialises offline data, sets
 * recognition mode 1 and the online-recognition preference to true, then refreshes the activity's
 * views and closes the dialog.
 */
package cn.gardario.ime.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.PrefStore;

import java.io.File;

public final class DeleteOfflineDataTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  final LocalAsrSettingActivity activity;

  public DeleteOfflineDataTask(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    activity.asrManager.resetRecognizer();
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Boolean)result);
    this.activity.statusText.setVisibility(View.INVISIBLE);
    this.activity.progressView.setVisibility(View.VISIBLE);
    this.activity.deleteButton.setVisibility(View.INVISIBLE);
    String dirPath = AsrManager.ASR_FIX_DIR;
    File dir = new File(dirPath);
    if (dir.exists())
    {
      if (dir.isDirectory())
      {
        // Entries are deleted by name one level deep; File.delete returns false rather than
        // throwing for an entry it cannot remove, such as a non-empty subdirectory.
        String[] names = dir.list();
        int i = names.length;
        for (int j = 0; j < i; j++)
        {
          String name = names[j];
          File file = new File(dirPath + "/" + name);
          file.delete();
        }
      }
      else
        dir.delete();
    }
    activity.asrManager.initOfflineData();
    activity.asrManager.setRecognitionMode(1);
    PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
    activity.updateActionView();
    activity.offlineData = null;
    activity.refreshInfo();
    // progressDialog was assigned in onPreExecute, which AsyncTask runs before onPostExecute.
    progressDialog.dismiss();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    activity.deleteButton.setVisibility(View.INVISIBLE);
    progressDialog = ProgressDialog.show(activity, "稍候", "删除离线识别...");
  }
}
