/*
 * Routes broadcasts to LocalAsrSettingActivity by action name, compared case-insensitively. An
 * update-check result carries JSON in the "data" extra, which Gson parses into the activity's
 * offlineData. Download progress, offline-data changes and engine init start or end each trigger
 * one view refresh on the activity. The receiver keeps no state of its own; every effect lands on
 * the activity's fields.
 */
package cn.gardario.ime.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.gardario.ime.data.model.OfflineDataInfo;
import cn.gardario.ime.service.CheckUpdateService;

import com.google.gson.GsonBuilder;

final class LocalAsrReceiver extends BroadcastReceiver
{
  final LocalAsrSettingActivity activity;

  LocalAsrReceiver(LocalAsrSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (CheckUpdateService.checkUpdateAction.equalsIgnoreCase(intent.getAction()))
    {
      String json = intent.getStringExtra("data");
      try
      {
        // Any exception from parsing, such as malformed JSON, is caught below and sets offlineData
        // to null, so the check that follows sees null rather than data from an earlier broadcast.
        this.activity.offlineData = new GsonBuilder().create().fromJson(json, OfflineDataInfo.class);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.activity.offlineData = null;
      }
      // The update tip and info refresh happen only for a parsed result whose valid flag is set;
      // otherwise both views stay as they were.
      if ((this.activity.offlineData != null) && (this.activity.offlineData.valid))
      {
        // A size string of "1" on the current offline data hides the update tip; any other value
        // shows it.
        if (this.activity.asrManager.getOfflineData().size.equalsIgnoreCase("1"))
          this.activity.updateTips.setVisibility(View.INVISIBLE);
        else
          this.activity.updateTips.setVisibility(View.VISIBLE);
        this.activity.refreshInfo();
      }
    }
    else if ("local_asr_download_service_action".equalsIgnoreCase(intent.getAction()))
    {
      this.activity.updateProgressView();
    }
    else if ("broadcast_action_offline_data_changed".equalsIgnoreCase(intent.getAction()))
    {
      this.activity.refreshInfo();
    }
    else if ("yzs_ime_brodcast_action_init_end".equalsIgnoreCase(intent.getAction()))
    {
      // Init start and init end both redraw the action view, so it matches the engine state on
      // each side of initialisation.
      this.activity.updateActionView();
    }
    else if ("yzs_ime_brodcast_action_init_start".equalsIgnoreCase(intent.getAction()))
      this.activity.updateActionView();
  }
}
