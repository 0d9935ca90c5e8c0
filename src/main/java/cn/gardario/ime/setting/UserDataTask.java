/*
 * Updates the speech engine's contact list in the background while the user-data checkbox is
 * disabled and progress dialog 1 is shown. When the argument is true the list comes from
 * UserDataHelper; when false an empty list is sent. onPostExecute re-enables the checkbox and
 * dismisses the dialog unless the activity is finishing.
 */
package cn.gardario.ime.setting;

import android.os.AsyncTask;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

public final class UserDataTask extends AsyncTask
{
  final SettingActivity activity;

  public UserDataTask(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // Starting from an empty list means a false argument still calls updateContacts, with no
    // entries.
    Object userData = new ArrayList();
    if (((Boolean[])params)[0].booleanValue())
    {
      UserDataHelper.getInstance();
      userData = UserDataHelper.loadUserData(activity.getApplicationContext());
    }
    return Boolean.valueOf(AsrManager.getInstance().updateContacts((List)userData));
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Boolean)result);
    this.activity.userDataPreference.setEnabled(true);
    // dismissDialog throws IllegalArgumentException for a dialog that was never shown; the catch
    // absorbs it.
    if (this.activity.isFinishing())
      return;
    try
    {
      this.activity.dismissDialog(1);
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
    this.activity.userDataPreference.setEnabled(false);
    this.activity.showDialog(1, null);
  }
}
