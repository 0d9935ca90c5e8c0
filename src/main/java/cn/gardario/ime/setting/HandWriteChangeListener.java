/*
 * Reacts to the handwriting checkbox: turning it on starts a HandWriteEnableTask to initialise the
 * native engine in the background, and turning it off releases the engine at once on the calling
 * thread.
 */
package cn.gardario.ime.setting;

import android.preference.Preference;

import com.cursive.input.ime.Jni;

final class HandWriteChangeListener
  implements android.preference.Preference.OnPreferenceChangeListener
{
  final SettingActivity activity;

  HandWriteChangeListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (((Boolean)newValue).booleanValue())
      new HandWriteEnableTask(activity).execute(new Boolean[0]);
    else
      Jni.getInstance().releaseEngine();
    // Returning true lets the preference keep the new value in both cases.
    return true;
  }
}
