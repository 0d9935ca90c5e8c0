/*
 * Main settings screen built from a preference XML, wiring click and change handlers to its
 * entries and then removing several of them from the screen. onResume opens GuideActivity unless
 * this package's input method is the system default, updates the local speech summary and
 * registers SettingReceiver; onPause unregisters it, so the receiver is live only while resumed.
 * Handwriting and user-data checkboxes hand their changes to background tasks, which show and
 * dismiss progress dialogs 0 and 1 made in onCreateDialog. The fuzzy-input switch enables or
 * disables its two sub-options.
 */
package cn.gardario.ime.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.gardario.ime.App;
import cn.gardario.ime.AsrManager;
import cn.gardario.ime.GuideActivity;
import cn.gardario.ime.activity.AppAboutActivity;
import cn.gardario.ime.activity.AppShareActivity;
import cn.gardario.ime.util.AppInitializer;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import vendor.sdk.core.entry.ActivityAgent;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
  /**
   * Speech engine singleton, fetched in onCreate and read in updateLocalAsrSummary.
   */
  private AsrManager imeEngine;
  /**
   * Package-visible so HandWriteEnableTask can disable it during engine loading and re-enable it
   * afterwards.
   */
  CheckBoxPreference handWritePreference;
  private Preference localAsrPreference;
  /**
   * Package-visible so UserDataTask can disable it while contacts are updated and re-enable it
   * afterwards.
   */
  CheckBoxPreference userDataPreference;
  private Preference guidePreference;
  /**
   * One instance for the activity's lifetime, so the receiver registered in onResume is the same
   * one unregistered in onPause.
   */
  private BroadcastReceiver loadModelReceiver = new SettingReceiver(this);

  /**
   * Called from onResume and from SettingReceiver when a model load ends. On a device where the
   * engine is not ready, the summary says so and the click listener is removed, so the entry no
   * longer opens the local speech screen.
   */
  final void updateLocalAsrSummary()
  {
    if (AsrManager.isEngineReady())
    {
      if (this.imeEngine.isOfflineLoaded())
        this.localAsrPreference.setSummary("已启动");
      else
        this.localAsrPreference.setSummary("未启动");
    }
    else
    {
      this.localAsrPreference.setSummary("本手机不支持");
      this.localAsrPreference.setOnPreferenceClickListener(null);
    }
  }

  // 0: not enabled, 1: enabled, 2: enabled and selected as default input method
  private int getImeEnabledState()
  {
    int enabledState = 0;
    List<InputMethodInfo> imeInfos = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
    // The first enabled input method whose package matches this app's decides the result: 1,
    // raised to 2 if its id equals the system default input method setting. Example: enabled while
    // another keyboard is default gives 1; no match gives 0.
    for (int index = 0; ; ++index)
    {
      if (index >= imeInfos.size())
        break;

      if (imeInfos.get(index).getPackageName().equalsIgnoreCase(getPackageName()))
      {
        enabledState = 1;
        if ((imeInfos.get(index).getId().equalsIgnoreCase(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))))
          enabledState = 2;
        return enabledState;
      }
    }
    return enabledState;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityAgent.attach(this);
    Context context = App.getInstance();
    AppInitializer.init();
    AppInitializer.init(context);
    UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
    // Preferences must be inflated before the findPreference calls below, which would otherwise
    // return null.
    addPreferencesFromResource(R.xml.preferences);
    imeEngine = AsrManager.getInstance();
    guidePreference = findPreference(context.getString(R.string.setting_giuide));
    guidePreference.setOnPreferenceClickListener(this);
    findPreference(context.getString(R.string.setting_feedback)).setOnPreferenceClickListener(this);
    findPreference(context.getString(R.string.setting_update)).setOnPreferenceClickListener(this);
    getPreferenceScreen().removePreference(findPreference(context.getString(R.string.setting_update)));
    localAsrPreference = findPreference(context.getString(R.string.setting_local_asr));
    localAsrPreference.setOnPreferenceClickListener(this);
    userDataPreference = ((CheckBoxPreference)findPreference(context.getString(R.string.setting_asr_user_data_enabled)));
    userDataPreference.setOnPreferenceChangeListener(new UserDataChangeListener(this));
    findPreference(context.getString(R.string.setting_share)).setOnPreferenceClickListener(this);
    findPreference(context.getString(R.string.setting_about)).setOnPreferenceClickListener(this);
    findPreference(context.getString(R.string.fuzz_enable)).setOnPreferenceChangeListener(this);
    handWritePreference = ((CheckBoxPreference)findPreference(context.getString(R.string.setting_hand_write_enabled)));
    handWritePreference.setOnPreferenceChangeListener(new HandWriteChangeListener(this));

    // Below API level 9 the handwriting checkbox is dropped from the screen, after its listener
    // was attached.
    if (Build.VERSION.SDK_INT < 9)
    {
      getPreferenceScreen().removePreference(handWritePreference);
    }
    // These entries are removed after their listeners were attached, so they are not shown;
    // updateLocalAsrSummary still writes to the removed local speech preference object.
    getPreferenceScreen().removePreference(findPreference(context.getString(R.string.setting_share)));
    getPreferenceScreen().removePreference(findPreference(context.getString(R.string.setting_local_asr)));
    getPreferenceScreen().removePreference(findPreference(context.getString(R.string.setting_asr_user_data_enabled)));
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args)
  {
    // Every id gets a progress dialog with the same title; id 0 (shown by HandWriteEnableTask) and
    // id 1 (shown by UserDataTask) each set a message, and any other id yields a dialog with no
    // message.
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setTitle("稍候");
    switch (id)
    {
    default:
      break;
    case 0:
      progressDialog.setMessage("正在加载手写识别引擎...");
      break;
    case 1:
      progressDialog.setMessage("正在加载用户数据...");
    }

    return progressDialog;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Pairs with the registration in onResume, keeping registration and removal balanced across
    // each resume and pause.
    unregisterReceiver(loadModelReceiver);
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    boolean result = false;

    // Only the fuzzy-input switch is handled; returning true lets its value be saved, while any
    // other key returns false and the change is rejected.
    if (getString(R.string.fuzz_enable).equalsIgnoreCase(preference.getKey()))
    {
      findPreference(getString(R.string.fuzz_onset)).setEnabled(((Boolean)newValue).booleanValue());
      findPreference(getString(R.string.fuzz_rime)).setEnabled(((Boolean)newValue).booleanValue());
      result = true;
    }

    return result;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    // result stays false on every path, so each click is reported as not consumed.
    boolean result = false;
    String currentKey = preference.getKey();

    final String message;
    if (getString(R.string.setting_feedback).equalsIgnoreCase(currentKey))
    {
      UMFeedbackService.openUmengFeedbackSDK(this);
    } else if (getString(R.string.setting_update).equalsIgnoreCase(currentKey))
    {
      // The automatic popup is turned off, so UpdateResponseListener chooses what to show from the
      // status it receives.
      UmengUpdateAgent.update(this);
      UmengUpdateAgent.setUpdateAutoPopup(false);
      UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
    } else if (!getString(R.string.setting_error_recover).equalsIgnoreCase(currentKey))
    {
      // the error recovery entry needs no handling here
      if (getString(R.string.setting_giuide).equalsIgnoreCase(currentKey))
      {
        // When this keyboard is already the default, a toast naming the app is shown instead of
        // the guide.
        if (getImeEnabledState() != 2)
        {
          startActivity(new Intent(this, GuideActivity.class));
        } else
        {
          message = getString(R.string.app_name) + getString(R.string.ime_selected);
          if (!StringUtils.isEmpty(message))
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
      } else if (getString(R.string.setting_local_asr).equalsIgnoreCase(currentKey))
      {
        startActivity(new Intent(this, LocalAsrSettingActivity.class));
      } else if (getString(R.string.setting_share).equalsIgnoreCase(currentKey))
      {
        startActivity(new Intent(this, AppShareActivity.class));
      } else if (getString(R.string.setting_about).equalsIgnoreCase(currentKey))
        startActivity(new Intent(this, AppAboutActivity.class));
    }
    return result;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The guide opens on each resume while this keyboard is not the system default; once it is,
    // the guide entry is removed from the screen.
    if (getImeEnabledState() != 2)
    {
      startActivity(new Intent(this, GuideActivity.class));
    }
    else
    {
      getPreferenceScreen().removePreference(guidePreference);
    }
    updateLocalAsrSummary();
    // A new filter is built on each resume and matches only the model-load-end action.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("yzs_ime_brodcast_action_load_model_end");
    registerReceiver(loadModelReceiver, intentFilter);
  }
}
