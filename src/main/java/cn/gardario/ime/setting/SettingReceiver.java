/*
 * Forwards the model-load-end broadcast to SettingActivity so the local speech summary is
 * recomputed; any other action is ignored. It is registered only while the activity is resumed.
 */
package cn.gardario.ime.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingReceiver extends BroadcastReceiver
{
  final SettingActivity activity;

  SettingReceiver(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if ("yzs_ime_brodcast_action_load_model_end".equalsIgnoreCase(intent.getAction()))
      this.activity.updateLocalAsrSummary();
  }
}
