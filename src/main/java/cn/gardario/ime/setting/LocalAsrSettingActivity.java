package cn.gardario.ime.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.activity.BasicActivity;
import cn.gardario.ime.data.model.OfflineDataInfo;
import cn.gardario.ime.service.CheckUpdateService;
import cn.gardario.ime.service.LocalAsrDownloadService;
import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.view.LocalAsrDownloadProgressView;

import com.gjlkjg.wougjk.R;

import java.io.File;

/**
 * The local recognition screen: shows the installed offline data, checks for its update,
 * downloads it, loads it into the recognizer and deletes it. Started with the extra "param" (the
 * update info address), it asks whether to use that address.
 */
public class LocalAsrSettingActivity extends BasicActivity
  implements View.OnClickListener
{
  AsrManager asrManager;
  TextView statusText;
  LocalAsrDownloadProgressView progressView;
  Button deleteButton;
  /** The update info from the last check; null until a check answers. */
  OfflineDataInfo offlineData;
  TextView updateTips;
  /**
   * Registered in onCreate and unregistered in onDestroy; keep the two matched.
   */
  private final LocalAsrReceiver receiver = new LocalAsrReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.local_asr_setting);
    setTitle(R.string.local_asr_title);
    asrManager = AsrManager.getInstance();
    statusText = (TextView)findViewById(R.id.local_asr_status);
    updateTips = (TextView)findViewById(R.id.local_asr_update_tips);
    progressView = (LocalAsrDownloadProgressView)findViewById(R.id.local_asr_action);
    deleteButton = (Button)findViewById(R.id.local_asr_delete);
    updateTips.setOnClickListener(new LocalAsrUpdateClickListener(this));
    progressView.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(CheckUpdateService.checkUpdateAction);
    intentFilter.addAction("local_asr_download_service_action");
    intentFilter.addAction("broadcast_action_offline_data_changed");
    intentFilter.addAction("yzs_ime_brodcast_action_init_end");
    intentFilter.addAction("yzs_ime_brodcast_action_init_start");
    // Registered before the update check starts, so its answer cannot arrive unheard.
    registerReceiver(receiver, intentFilter);
    refreshInfo();
    // Checks for an update every time the screen opens; offlineData stays null until the answer
    // comes.
    startService(new Intent(this, CheckUpdateService.class));
    String param = getIntent().getStringExtra("param");
    if (param != null)
      showDialog(getString(R.string.local_asr_param_confirm, param), R.string.ok,
          new ParamConfirmListener(this, param), true);
  }

  @Override
  protected void onDestroy()
  {
    unregisterReceiver(receiver);
    super.onDestroy();
  }

  private void showDialog(String message, int positiveText, DialogInterface.OnClickListener positive,
      boolean cancelable)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
        .setPositiveButton(positiveText, positive);
    if (cancelable)
      builder.setNegativeButton(R.string.local_asr_cancel, new CancelClickListener(this));
    builder.show();
  }

  private static boolean isDataInstalled()
  {
    // Installed means models.dat exists; the name is appended with no separator, so ASR_FIX_DIR
    // must end in one.
    return new File(AsrManager.ASR_FIX_DIR + "models.dat").exists();
  }

  /**
   * Shows the installed data (or, without it, the data that can be downloaded) and the delete
   * button, then the action button.
   */
  final void refreshInfo()
  {
    // Re-reads the installed data, so the size shown is current.
    asrManager.initOfflineData();
    boolean installed = isDataInstalled();
    boolean available = offlineData != null && offlineData.valid;
    // Installed data takes precedence over the update info when both exist.
    if (installed)
      statusText.setText(getString(R.string.local_asr_installed, asrManager.getOfflineData().size));
    else if (available)
      statusText.setText(getString(R.string.local_asr_available, offlineData.version, offlineData.size));
    // INVISIBLE rather than GONE, so the layout keeps the space.
    statusText.setVisibility(installed || available ? View.VISIBLE : View.INVISIBLE);
    deleteButton.setVisibility(installed ? View.VISIBLE : View.INVISIBLE);
    updateActionView();
  }

  /**
   * The action button: a running or ended download shows its progress; otherwise "download and
   * start" without data, "start" while the data is not loaded, "enable" while it is loaded but
   * online recognition is chosen, and "started" while offline recognition is in use.
   */
  final void updateActionView()
  {
    // Any state other than idle, including stopped and failed, overrides the states that depend on
    // the data.
    if (LocalAsrDownloadService.state != LocalAsrDownloadService.STATE_IDLE)
      updateProgressView();
    else if (!isDataInstalled())
      progressView.setStatus(R.string.local_asr_action_download_and_start);
    else if (!asrManager.isOfflineLoaded())
      progressView.setStatus(R.string.local_asr_action_start);
    else if (PrefStore.getInstance().getBoolean("isOnLineRecognition"))
      progressView.setStatus(R.string.local_asr_action_enable_use);
    else
      progressView.setStatus(R.string.local_asr_status_started);
  }

  /**
   * The action button during a download: "stop" until the first percent, then the percent, "unzip"
   * while unpacking, and suspended after a stop or a failure; a failure also offers a retry.
   */
  final void updateProgressView()
  {
    switch (LocalAsrDownloadService.state)
    {
    case LocalAsrDownloadService.STATE_DOWNLOADING:
      int percent = LocalAsrDownloadService.progress;
      // At 0 percent the button shows stop, which is what a click does while downloading.
      if (percent > 0)
        progressView.setProgressText(getString(R.string.local_asr_progress, percent), percent);
      else
        progressView.setStatus(R.string.local_asr_action_stop);
      return;
    case LocalAsrDownloadService.STATE_UNZIPPING:
      progressView.setStatus(R.string.local_asr_action_unzip);
      return;
    case LocalAsrDownloadService.STATE_FAILED:
      // The retry is offered once; afterwards the download counts as stopped.
      LocalAsrDownloadService.state = LocalAsrDownloadService.STATE_STOPPED;
      // The dialog is shown and the case falls through, so the suspended button appears behind it.
      showDialog(getString(R.string.local_asr_download_failed), R.string.local_asr_retry,
          new RetryClickListener(this), true);
    case LocalAsrDownloadService.STATE_STOPPED:
      if (isDataInstalled())
        progressView.showUpdateSuspended();
      else
        progressView.showDownloadSuspended();
      return;
    default:
      // Idle lands here; updateActionView then takes a data-based branch, not this method again.
      updateActionView();
    }
  }

  /**
   * Starts the download named by the update info; without valid info it checks again and offers a
   * retry.
   */
  final void confirmDownload()
  {
    // Valid info is required because its downloadUrl is the address that gets fetched.
    if (offlineData == null || !offlineData.valid)
    {
      // Starts a new check, so that a retry can succeed once the answer has arrived.
      startService(new Intent(this, CheckUpdateService.class));
      showDialog(getString(R.string.local_asr_no_info), R.string.local_asr_retry, new RetryClickListener(this), true);
      return;
    }
    LocalAsrDownloadService.startUpdate(this, offlineData.downloadUrl);
    // startUpdate has set DOWNLOADING at 0 percent, so this shows stop at once.
    updateProgressView();
  }

  /**
   * Uses the given address for the update info from now on and checks it.
   */
  final void applyParam(String param)
  {
    // Saved before the check starts, because CheckUpdateService reads the address from the
    // preference.
    PrefStore.getInstance().putString(CheckUpdateService.URL_KEY, param);
    startService(new Intent(this, CheckUpdateService.class));
  }

  @Override
  public void onClick(View view)
  {
    if (view == deleteButton)
    {
      showDialog(getString(R.string.local_asr_delete_confirm), R.string.ok,
          new DeleteOfflineDataClickListener(this), true);
      return;
    }
    // A click means what the download state says first, in the same order as updateActionView.
    switch (LocalAsrDownloadService.state)
    {
    case LocalAsrDownloadService.STATE_DOWNLOADING:
      // Only requests the stop; the service sets STOPPED itself when it notices.
      LocalAsrDownloadService.stop();
      return;
    case LocalAsrDownloadService.STATE_UNZIPPING:
      // Unzipping cannot be stopped, so this dialog has no cancel button.
      showDialog(getString(R.string.local_asr_unzip_wait), R.string.ok, new RefreshClickListener(this), false);
      return;
    case LocalAsrDownloadService.STATE_FAILED:
    case LocalAsrDownloadService.STATE_STOPPED:
      confirmDownload();
      return;
    }
    // With no download running, each step needs the one before: data installed, engine ready, data
    // loaded, then offline chosen.
    if (!isDataInstalled())
      confirmDownload();
    else if (!AsrManager.isEngineReady())
      showDialog(getString(R.string.local_asr_engine_not_ready), R.string.local_asr_retry,
          new OfflineStateRetryListener(this), true);
    else if (!asrManager.isOfflineLoaded())
      new LoadOfflineDataTask(this).execute();
    else if (PrefStore.getInstance().getBoolean("isOnLineRecognition"))
    {
      // The mode is switched before the preference, so both agree when the button redraws.
      asrManager.setRecognitionMode(2);
      PrefStore.getInstance().putBoolean("isOnLineRecognition", false);
      updateActionView();
    }
    else
      showDialog(getString(R.string.local_asr_started_info), R.string.ok, new OfflineStateClickListener(this), false);
  }
}
