package cn.gardario.ime.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.gardario.ime.data.model.OfflineDataInfo;
import cn.gardario.ime.service.CheckUpdateService;

import com.google.gson.GsonBuilder;

/**
 * Keeps the local recognition screen in step with update checks, downloads, data changes and
 * engine init.
 */
final class LocalAsrReceiver extends BroadcastReceiver
{
  final LocalAsrSettingActivity activity;

  LocalAsrReceiver(LocalAsrSettingActivity paramLocalAsrSettingActivity)
  {
    this.activity = paramLocalAsrSettingActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (CheckUpdateService.checkUpdateAction.equalsIgnoreCase(paramIntent.getAction()))
    {
      String str = paramIntent.getStringExtra("data");
      try
      {
        // Bad JSON leaves offlineData null, so the update tips and refresh step are skipped.
        this.activity.offlineData = new GsonBuilder().create().fromJson(str, OfflineDataInfo.class);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        this.activity.offlineData = null;
      }
      if ((this.activity.offlineData != null) && (this.activity.offlineData.valid))
      {
        // A size string of "1" on the current offline data hides the update tip; any other value
        // shows it. Visibility 4 is INVISIBLE and 0 is VISIBLE.
        if (this.activity.imeManager.getOfflineData().size.equalsIgnoreCase("1"))
          this.activity.updateTips.setVisibility(4);
        else
          this.activity.updateTips.setVisibility(0);
        this.activity.refreshInfo();
      }
    }
    else if ("local_asr_download_service_action".equalsIgnoreCase(paramIntent.getAction()))
    {
      this.activity.updateProgressView();
    }
    else if ("broadcast_action_offline_data_changed".equalsIgnoreCase(paramIntent.getAction()))
    {
      this.activity.refreshInfo();
    }
    else if ("yzs_ime_brodcast_action_init_end".equalsIgnoreCase(paramIntent.getAction()))
    {
      this.activity.updateActionView();
    }
    else if ("yzs_ime_brodcast_action_init_start".equalsIgnoreCase(paramIntent.getAction()))
      this.activity.updateActionView();
  }
}
