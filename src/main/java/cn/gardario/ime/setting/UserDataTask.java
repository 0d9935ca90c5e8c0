package cn.gardario.ime.setting;

import android.os.AsyncTask;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads user data when the option is enabled; when disabled it sends an empty list, which clears
 * the data.
 */
public final class UserDataTask extends AsyncTask
{
  final SettingActivity activity;

  public UserDataTask(SettingActivity paramSettingActivity)
  {
    this.activity = paramSettingActivity;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    Object localObject = new ArrayList();
    if (((Boolean[])paramArrayOfObject)[0].booleanValue())
    {
      UserDataHelper.getInstance();
      localObject = UserDataHelper.loadUserData(activity.getApplicationContext());
    }
    return Boolean.valueOf(AsrManager.getInstance().updateContacts((List)localObject));
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Boolean)paramObject);
    // The preference is re-enabled before the finishing check, so this runs even if the activity
    // is closing.
    this.activity.userDataPreference.setEnabled(true);
    if (this.activity.isFinishing())
      return;
    try
    {
      this.activity.dismissDialog(1);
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
    this.activity.userDataPreference.setEnabled(false);
    this.activity.showDialog(1, null);
  }
}
