/*
 * Robolectric tests that drive the settings screen, setup guide, about and share screens and
 * update listener as a user would, then check the intent started, the toast shown and which
 * preferences exist or are enabled. setImeState fakes the system's view of this keyboard by
 * writing both the shadow InputMethodManager's enabled list and the secure default_input_method
 * setting; most tests call it before building an activity, since the screens are checked on create
 * and resume. nextStarted consumes one queued intent per call, so each check sees the intent from
 * the step before it. idleMain delivers posted main-looper work.
 */
package cn.gardario.ime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.gardario.ime.GuideActivity;
import cn.gardario.ime.activity.AppAboutActivity;
import cn.gardario.ime.activity.AppShareActivity;
import cn.gardario.ime.util.AppConfig;
import cn.gardario.ime.util.AppInfo;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** 0: this keyboard not enabled, 1: enabled, 2: enabled and the default (another one is listed first). */
    private static void setImeState(int state) {
        Context c = RuntimeEnvironment.getApplication();
        // The other keyboard is always added first, so in states 0 and 1 list.get(0) is that
        // keyboard and becomes the default; only state 2 writes this keyboard's id.
        List<InputMethodInfo> list = new ArrayList<InputMethodInfo>();
        list.add(new InputMethodInfo("com.other.ime", "com.other.ime.Ime", "other", null));
        InputMethodInfo ours = new InputMethodInfo(c.getPackageName(), "cn.gardario.ime.YZSIME", "ime", null);
        if (state > 0) {
            list.add(ours);
        }
        // Replaces the whole enabled list on each call, so a later call with a lower state takes
        // this keyboard out again.
        shadowOf((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(list);
        // Example: state 1 enables both keyboards but stores the other one's id, giving the
        // enabled-but-not-default case the guide tests need.
        Settings.Secure.putString(c.getContentResolver(), "default_input_method",
                state == 2 ? ours.getId() : list.get(0).getId());
    }

    private static String nextStarted(android.app.Activity a) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see
        // different intents, and null means nothing more was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent answers its class name; an implicit one, such as a system settings
        // action, answers its action string.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    private static Preference pref(SettingActivity a, int key) {
        // findPreference answers null for a key the screen has removed, which the assertNull
        // checks rely on.
        return a.findPreference(a.getString(key));
    }

    private static void idleMain() {
        // Runs what is already posted to the main looper, needed after broadcasts, dialog buttons
        // and background work that posts its result back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as the launcher starts it. */
    @Test
    public void settingsScreenOpensGuideFeedbackAboutAndTogglesFuzzy() {
        // State 0: not enabled, so creating the screen starts the guide at once, consumed by the
        // next assertion.
        setImeState(0);
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(GuideActivity.class.getName(), nextStarted(a));
        // the entries the code removes are gone, the rest stay
        assertNull(pref(a, R.string.setting_update));
        assertNull(pref(a, R.string.setting_share));
        assertNull(pref(a, R.string.setting_local_asr));
        assertNull(pref(a, R.string.setting_asr_user_data_enabled));
        assertTrue(pref(a, R.string.setting_hand_write_enabled) instanceof CheckBoxPreference);
        assertTrue(pref(a, R.string.setting_handwriting_width) instanceof SetwPreference);

        // Each click is followed by nextStarted or a toast check, so no stale intent is left in
        // the queue for the following step.
        pref(a, R.string.setting_giuide).performClick(a.getPreferenceScreen());
        assertEquals(GuideActivity.class.getName(), nextStarted(a));
        pref(a, R.string.setting_feedback).performClick(a.getPreferenceScreen());
        // Feedback starts no activity; only a toast with a fixed message is expected.
        assertEquals("意见反馈服务未接入", ShadowToast.getTextOfLatestToast());
        pref(a, R.string.setting_about).performClick(a.getPreferenceScreen());
        assertEquals(AppAboutActivity.class.getName(), nextStarted(a));

        // The onset and rime options follow the master checkbox; the loop toggles twice, checking
        // both directions and leaving the box in its starting state whatever that was.
        CheckBoxPreference fuzz = (CheckBoxPreference) pref(a, R.string.fuzz_enable);
        boolean on = fuzz.isChecked();
        assertEquals(on, pref(a, R.string.fuzz_onset).isEnabled());
        assertEquals(on, pref(a, R.string.fuzz_rime).isEnabled());
        for (int i = 0; i < 2; i++) {
            fuzz.performClick(a.getPreferenceScreen());
            on = !on;
            assertEquals(on, fuzz.isChecked());
            assertEquals(on, pref(a, R.string.fuzz_onset).isEnabled());
            assertEquals(on, pref(a, R.string.fuzz_rime).isEnabled());
        }
    }

    /** The guide reopens on each resume until the keyboard is the default; then the entry says so and goes. */
    @Test
    public void settingsReopensGuideUntilDefault() {
        // State 1: enabled but another keyboard is default, so the guide is started on create and
        // again on each resume.
        setImeState(1);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        assertEquals(GuideActivity.class.getName(), nextStarted(a));
        // pause then resume replays onResume, the point at which the state is read again.
        c.pause().resume();
        assertEquals(GuideActivity.class.getName(), nextStarted(a));
        Preference guide = pref(a, R.string.setting_giuide);

        // Becoming default before the click: the guide entry then starts nothing and shows the app
        // name joined to the selected message instead.
        setImeState(2);
        guide.performClick(a.getPreferenceScreen());
        assertNull(nextStarted(a));
        assertEquals(a.getString(R.string.app_name) + a.getString(R.string.ime_selected), ShadowToast.getTextOfLatestToast());
        // After this resume with the keyboard as default, the guide entry is gone from the screen,
        // so findPreference now returns null.
        c.pause().resume();
        assertNull(nextStarted(a));
        assertNull(pref(a, R.string.setting_giuide));
    }

    /** The local recognition summary follows the engine, also on the model-load broadcast. */
    @Test
    public void localAsrSummary() throws Exception {
        setImeState(2);
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        // Read by reflection because the field is not reachable from the test.
        Preference local = (Preference) field(a, SettingActivity.class, "localAsrPreference");
        // The expected summary is computed from the engine's own state, so the check holds whether
        // the engine is unsupported, loaded or not loaded in the test environment.
        String expected = !AppInfo.isEngineReady() ? "本手机不支持"
                : cn.gardario.ime.AsrManager.getInstance().isOfflineLoaded() ? "已启动" : "未启动";
        assertEquals(expected, local.getSummary());
        // Clearing it first shows that the broadcast sets the summary again rather than the value
        // surviving from creation.
        local.setSummary(null);
        a.sendBroadcast(new Intent("yzs_ime_brodcast_action_load_model_end"));
        // The receiver runs on the main looper, so it must be idled before the summary is read.
        idleMain();
        assertEquals(expected, local.getSummary());
    }

    /** Each guide step is enabled by the keyboard's state; the guide closes once it is the default. */
    @Test
    public void guideFollowsImeState() {
        setImeState(0);
        // Window focus is driven by hand; each state change below is followed by losing and
        // regaining focus so the guide looks at the keyboard state again.
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup().windowFocusChanged(true);
        GuideActivity g = c.get();
        View enable = g.findViewById(R.id.guide_enable);
        View title = g.findViewById(R.id.title);
        assertTrue(enable.isEnabled());
        assertFalse(title.isEnabled());
        enable.performClick(); // no settings screen resolves the intent yet: nothing opens
        assertNull(nextStarted(g));
        Intent settings = new Intent("android.settings.INPUT_METHOD_SETTINGS");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "com.android.settings.InputMethodSettings";
        // With a resolver registered for the settings action, the second click starts it, and
        // nextStarted answers the action because the intent has no component.
        shadowOf(g.getPackageManager()).addResolveInfoForIntent(settings, ri);
        enable.performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", nextStarted(g));

        setImeState(1);
        // Focus off and on again after moving to state 1: the enable step turns off and the title
        // step turns on.
        c.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(enable.isEnabled());
        assertTrue(title.isEnabled());
        title.performClick(); // opens the system picker
        // Only enabled, not default, so the guide stays open.
        assertFalse(g.isFinishing());

        setImeState(2);
        c.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(enable.isEnabled());
        assertFalse(title.isEnabled());
        // Once this keyboard is the default, both steps are disabled and the guide finishes.
        assertTrue(g.isFinishing());
    }

    /** The about screen: name and version, licence link, details dialog, back. */
    @Test
    public void aboutScreen() {
        AppAboutActivity a = Robolectric.setupActivity(AppAboutActivity.class);
        assertEquals(a.getString(R.string.app_name) + "\n" + AppInfo.getVersionName(),
                ((TextView) a.findViewById(R.id.textViewVersion)).getText().toString());
        // The licence link opens an ACTION_VIEW intent whose data is a fixed web address.
        a.findViewById(R.id.textViewPrUrl).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.vendor.example/products/input/contract.html", link.getDataString());

        // performLongClick returns true only when a long-click listener handled it; here that
        // listener shows the details dialog.
        assertTrue(a.findViewById(R.id.version_img).performLongClick());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(AppInfo.getDetailInfo(), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal from the negative button is posted, so the looper is idled before checking the
        // dialog is hidden.
        idleMain();
        assertFalse(d.isShowing());

        // The title bar acts as back and finishes the screen.
        a.findViewById(R.id.my_title).performClick();
        assertTrue(a.isFinishing());
    }

    /** A tap after a pause of over 250 ms starts a run; the 11th rapid tap after it switches developer mode. */
    @Test
    public void rapidTapsSwitchDeveloperMode() throws Exception {
        // devMode is a static shared by all tests in the process, so it is saved and put back in
        // finally even when an assertion fails.
        boolean before = AppConfig.devMode;
        try {
            AppAboutActivity a = Robolectric.setupActivity(AppAboutActivity.class);
            View img = a.findViewById(R.id.version_img);
            for (int run = 1; run <= 2; run++) {
                boolean mode = AppConfig.devMode;
                // Sleeping 300 ms exceeds the 250 ms gap, so the first tap below starts a fresh
                // run.
                Thread.sleep(300);
                for (int i = 0; i < 11; i++) {
                    img.performClick();
                }
                // Eleven taps: the one starting the run plus ten rapid ones, not yet enough to
                // switch.
                assertEquals(mode, AppConfig.devMode);
                img.performClick();
                // The twelfth tap, the eleventh after the run began, flips the mode. Example: mode
                // false, taps 1 to 11 keep it false, tap 12 sets it true and the toast names
                // developer mode.
                assertEquals(!mode, AppConfig.devMode);
                assertEquals(mode ? "发布模式" : "开发模式", ShadowToast.getTextOfLatestToast());
            }
            // Two runs flip the mode twice, so it ends where it began.
            assertEquals(before, AppConfig.devMode);
        } finally {
            AppConfig.devMode = before;
        }
    }

    /** The share screen, reached by intent: share with a friend, back. */
    @Test
    public void shareScreen() {
        // Built with an explicit intent, as the screen is reached by intent rather than from the
        // launcher.
        AppShareActivity s = Robolectric.buildActivity(AppShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppShareActivity.class)).setup().get();
        assertEquals(s.getString(R.string.sharestr), ((TextView) s.findViewById(R.id.my_title_txt)).getText().toString());
        s.findViewById(R.id.share_with_friend).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(s.getString(R.string.settings_share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        s.findViewById(R.id.my_title).performClick();
        assertTrue(s.isFinishing());
    }

    /** The update check answers later; each result code gives its toast, unknown codes none. */
    @Test
    public void updateCheckAnswersLater() {
        setImeState(2);
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        // A hand-made preference carrying the update key is passed straight to onPreferenceClick,
        // because the screen has removed its own update entry.
        Preference update = new Preference(a);
        update.setKey(a.getString(R.string.setting_update));
        // Reset so the count below covers only toasts from this click.
        ShadowToast.reset();
        a.onPreferenceClick(update);
        // No toast yet: the answer is posted, and only idling the main looper shows the no-update
        // toast.
        assertEquals(0, ShadowToast.shownToastCount());
        idleMain();
        assertEquals(a.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

        UpdateResponseListener l = new UpdateResponseListener(a);
        // Codes 2 and 3 each give their own toast; codes 4 and 0 give none, checked by count after
        // a reset.
        l.onUpdateReturned(2, null);
        assertEquals(a.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        l.onUpdateReturned(3, null);
        assertEquals(a.getString(R.string.time_out), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        l.onUpdateReturned(4, null);
        l.onUpdateReturned(0, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Contacts as the phone would serve them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the same two name rows, whatever the URI or selection;
         * MatrixCursor.addRow throws unless the projection has exactly one column.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] { "张三" });
            c.addRow(new Object[] { "李四" });
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        // getDeclaredField does not search superclasses, hence the explicit class argument at each
        // call, such as RecognizerBase for the lexicon.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The user data option hands the contacts' names to the recognizer's NAME lexicon off the UI thread. */
    @Test
    public void userDataUploadsContacts() throws Exception {
        // Registers the fake provider under the contacts authority so the app's contact queries
        // reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        setImeState(2);
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        CheckBoxPreference user = a.userDataPreference;
        user.performClick(a.getPreferenceScreen());
        // The checkbox is disabled while the upload runs off the UI thread.
        assertFalse(user.isEnabled());
        // Polls at most 250 times, 20 ms apart (about 5 s), idling the main looper each round so
        // the completion posted from the worker can enable the box again.
        for (int i = 0; i < 250 && !user.isEnabled(); i++) {
            Thread.sleep(20);
            idleMain();
        }
        assertTrue(user.isEnabled());
        Object recognizer = field(cn.gardario.ime.AsrManager.getInstance(), cn.gardario.ime.AsrManager.class, "recognizer");
        java.util.Map<?, ?> lexicon = (java.util.Map<?, ?>) field(recognizer, cn.gardario.asrfix.RecognizerBase.class, "lexicon");
        // The names arrive under NAME in the provider's row order.
        assertEquals(java.util.Arrays.asList("张三", "李四"), lexicon.get("NAME"));
    }
}
