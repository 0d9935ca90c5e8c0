/*
 * Passes each change of the user-data checkbox to a new UserDataTask, with the new boolean as the
 * task argument; returning true lets the preference keep the value.
 */
package cn.gardario.ime.setting;

import android.preference.Preference;

final class UserDataChangeListener
  implements android.preference.Preference.OnPreferenceChangeListener
{
  final SettingActivity activity;

  UserDataChangeListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    new UserDataTask(activity).execute(new Boolean[] { (Boolean)newValue });
    return true;
  }
}
