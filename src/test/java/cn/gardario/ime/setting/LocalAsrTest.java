/*
 * Drives the local speech-data settings screen against LocalAsrDataServer: the update check
 * pointed at the server, download, unpacking, loading the model, deletion and the update tip. Work
 * that Android would run elsewhere is made synchronous here. AsyncTasks run on the calling thread,
 * started services are drained and handled by runServices, and every click or broadcast is
 * followed by idling the main looper. open() builds the activity, confirms its param dialog and
 * runs the update check, so each test starts with the server's info loaded. The static download
 * state and the files in the model folder are reset before each test, and the server is stopped
 * after it.
 */
package cn.gardario.ime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.service.CheckUpdateService;
import cn.gardario.ime.service.LocalAsrDownloadService;
import cn.gardario.ime.stub.LocalAsrDataServer;
import cn.gardario.ime.util.PrefStore;

import com.gjlkjg.wougjk.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LocalAsrTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File models = new File(AsrManager.ASR_FIX_DIR, "models.dat");
    private LocalAsrDataServer server;

    @Before
    public void setUp() throws IOException {
        // A new data server for each test, stopped in tearDown.
        server = new LocalAsrDataServer(0);
        // AsyncTasks run inline, so their results are in place as soon as execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The download service keeps its state in a static field, which would otherwise carry over
        // from an earlier test.
        LocalAsrDownloadService.state = LocalAsrDownloadService.STATE_IDLE;
        // Deletes the files directly inside the model folder. listFiles gives null when the folder
        // is missing, and the loop condition allows for that.
        File[] files = new File(AsrManager.ASR_FIX_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        AsrManager.getInstance().resetRecognizer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses a button of the latest alert dialog, given as a DialogInterface constant such as
     * BUTTON_POSITIVE, then idles.
     */
    private static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** Runs the services the screen started, as Android would. */
    private void runServices() {
        // Takes started-service intents one at a time until none are left, including any that a
        // handled service starts. Each IntentService's handleIntent runs on this thread. Any class
        // other than CheckUpdateService is run as the download service.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (i.getComponent().getClassName().equals(CheckUpdateService.class.getName())) {
                Robolectric.buildIntentService(CheckUpdateService.class, i).create().handleIntent();
            } else {
                Robolectric.buildIntentService(LocalAsrDownloadService.class, i).create().handleIntent();
            }
            idle();
        }
    }

    /** The screen started with the server's address as its param, confirmed, and its update check. */
    private LocalAsrSettingActivity open() {
        // The server's info URL is passed as the param extra. The positive button accepts it, and
        // the update check then runs.
        LocalAsrSettingActivity a = Robolectric.buildActivity(LocalAsrSettingActivity.class,
                new Intent(app, LocalAsrSettingActivity.class).putExtra("param", server.infoUrl())).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        runServices();
        return a;
    }

    private String str(int id, Object... args) {
        return app.getString(id, args);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Writes installed-data JSON holding only a size, for example {"size":"50KB"}; this size
     * decides whether the update tip appears.
     */
    private void writeModels(String size) throws IOException {
        models.getParentFile().mkdirs();
        FileWriter w = new FileWriter(models);
        w.write("{\"size\":\"" + size + "\"}");
        w.close();
    }

    /**
     * Sends a broadcast with a data extra, then idles so the screen's receiver has run.
     */
    private static void send(Context c, String action, String data) {
        c.sendBroadcast(new Intent(action).putExtra("data", data));
        idle();
    }

    /** The param dialog points the update check at the server, whose info the screen shows. */
    @Test
    public void paramPointsUpdateCheckAtServer() {
        LocalAsrSettingActivity a = open();
        assertEquals(server.infoUrl(), PrefStore.getInstance().getString(CheckUpdateService.URL_KEY, null));
        assertTrue(a.offlineData.valid);
        // The download address is the server's base URL plus data.zip, and the status shows
        // version 1.0 at 100KB.
        assertEquals(server.baseUrl() + "data.zip", a.offlineData.downloadUrl);
        assertEquals(str(R.string.local_asr_available, "1.0", "100KB"), text(a.statusText));
    }

    /** The action button names the data's state; a loaded model follows the stored mode. */
    @Test
    public void buttonFollowsDataState() {
        LocalAsrSettingActivity a = open();
        assertEquals(str(R.string.local_asr_action_download_and_start), text(a.progressView));
        assertEquals(View.INVISIBLE, a.deleteButton.getVisibility());
        // The first click starts the download and turns the button into stop; running the services
        // then completes it.
        click(a.progressView);
        assertEquals(str(R.string.local_asr_action_stop), text(a.progressView));
        runServices();
        assertEquals(str(R.string.local_asr_action_start), text(a.progressView));
        assertEquals(str(R.string.local_asr_installed, "100KB"), text(a.statusText));
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());
        // With data installed, the button loads the model.
        click(a.progressView);
        assertEquals(str(R.string.local_asr_status_started), text(a.progressView));
        // the keyboard's toggle went back online; the engine's init end refreshes the screen
        PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
        send(app, "yzs_ime_brodcast_action_init_end", null);
        assertEquals(str(R.string.local_asr_action_enable_use), text(a.progressView));
        // The enable button switches recognition back to offline.
        click(a.progressView);
        assertEquals(str(R.string.local_asr_status_started), text(a.progressView));
        assertFalse(PrefStore.getInstance().getBoolean("isOnLineRecognition"));
    }

    /** Valid info with other data installed shows the tip; its dialog's confirm downloads. */
    @Test
    public void updateTipDialogStartsDownload() throws IOException {
        // Installed data of 50KB against the offered 100KB makes the tip appear.
        writeModels("50KB");
        LocalAsrSettingActivity a = open();
        assertEquals(View.VISIBLE, a.updateTips.getVisibility());
        // Clicking the tip hides it and opens a dialog with the version, size and description.
        click(a.updateTips);
        assertEquals(View.INVISIBLE, a.updateTips.getVisibility());
        assertEquals("离线数据有新版本1.0(100KB)。\n普通话离线识别数据", shadowOf(dialog()).getMessage().toString());
        // the confirm label sits on the negative button
        click(DialogInterface.BUTTON_NEGATIVE);
        runServices();
        assertEquals(str(R.string.local_asr_installed, "100KB"), text(a.statusText));
    }

    /** A failed download offers retry; the retry unpacks the data, notifying on the way. */
    @Test
    public void downloadFailsThenRetryUnpacks() {
        LocalAsrSettingActivity a = open();
        String url = a.offlineData.downloadUrl;
        // Points the download at a file the server does not have, so the service fails.
        a.offlineData.downloadUrl = server.baseUrl() + "missing.zip";
        click(a.progressView);
        runServices();
        assertEquals(str(R.string.local_asr_download_failed), shadowOf(dialog()).getMessage().toString());
        assertEquals(str(R.string.local_asr_action_download_suspend), text(a.progressView));
        // The good address is restored before the retry, which then downloads and unpacks from it.
        a.offlineData.downloadUrl = url;
        click(DialogInterface.BUTTON_POSITIVE);
        runServices();
        // The unpacked model.bin is 100 × 1024 bytes, matching the offered 100KB.
        assertEquals(100 * 1024, new File(AsrManager.ASR_FIX_DIR, "model.bin").length());
        assertEquals(str(R.string.local_asr_action_start), text(a.progressView));
        // Exactly one notification remains: it uses the download layout, has auto-cancel set and
        // opens this screen when tapped.
        List<Notification> list = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, list.size());
        Notification n = list.get(0);
        assertEquals(R.layout.notification_download, n.contentView.getLayoutId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(LocalAsrSettingActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The button loads the model into offline mode; delete asks, removes it, goes online. */
    @Test
    public void loadThenDeleteReturnsOnline() {
        LocalAsrSettingActivity a = open();
        click(a.progressView);
        runServices();
        // The second click, with the data installed, loads the model.
        click(a.progressView);
        assertTrue(a.asrManager.isOfflineLoaded());
        // Recognition mode is 2 while the offline model is loaded; after deletion it is 1 and
        // online is stored again.
        assertEquals(2, a.asrManager.getRecognitionMode());
        assertFalse(PrefStore.getInstance().getBoolean("isOnLineRecognition"));
        click(a.deleteButton);
        // Delete asks first, and the positive button confirms it.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(models.exists());
        assertFalse(a.asrManager.isOfflineLoaded());
        assertEquals(1, a.asrManager.getRecognitionMode());
        assertTrue(PrefStore.getInstance().getBoolean("isOnLineRecognition"));
        assertNull(a.offlineData);
        assertEquals(View.INVISIBLE, a.statusText.getVisibility());
        assertEquals(str(R.string.local_asr_action_download_and_start), text(a.progressView));
    }

    /** Installed size "1" hides the tip; bad or invalid info changes nothing; cancel downloads nothing. */
    @Test
    public void updateInfoRules() throws IOException {
        LocalAsrSettingActivity a = open();
        String good = "{\"valid\":true,\"version\":\"2\",\"size\":\"9KB\",\"description\":\"d\",\"downloadUrl\":\"u\"}";
        // An installed size of "1" keeps the tip hidden even when valid info offers 9KB.
        writeModels("1");
        // refreshInfo is called after each write, so the screen works from the new installed size.
        a.refreshInfo();
        send(a, CheckUpdateService.checkUpdateAction, good);
        assertEquals(View.INVISIBLE, a.updateTips.getVisibility());
        writeModels("50KB");
        a.refreshInfo();
        // Info marked invalid leaves the tip hidden, and malformed JSON drops offlineData
        // altogether.
        send(a, CheckUpdateService.checkUpdateAction, "{\"valid\":false,\"version\":\"3\"}");
        assertEquals(View.INVISIBLE, a.updateTips.getVisibility());
        send(a, CheckUpdateService.checkUpdateAction, "{bad");
        assertNull(a.offlineData);
        assertEquals(View.INVISIBLE, a.updateTips.getVisibility());
        send(a, CheckUpdateService.checkUpdateAction, good);
        assertEquals("9KB", a.offlineData.size);
        assertEquals(View.VISIBLE, a.updateTips.getVisibility());
        click(a.updateTips);
        // On this dialog the positive button cancels, as the label note above says, so no service
        // starts and the download state stays idle.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(LocalAsrDownloadService.STATE_IDLE, LocalAsrDownloadService.state);
    }

    /** A stopped download shows as suspended and resumes on a click; unpacking asks to wait. */
    @Test
    public void progressStates() throws IOException {
        LocalAsrSettingActivity a = open();
        // Start and then stop before the services run; afterwards the button reads suspended and
        // no data exists.
        click(a.progressView);
        click(a.progressView);
        runServices();
        assertEquals(str(R.string.local_asr_action_download_suspend), text(a.progressView));
        assertFalse(models.exists());
        // Setting the service's static progress and state, then sending its broadcast, makes the
        // screen show them; progress 45 while downloading gives the progress text for 45.
        LocalAsrDownloadService.progress = 45;
        LocalAsrDownloadService.state = LocalAsrDownloadService.STATE_DOWNLOADING;
        send(a, "local_asr_download_service_action", null);
        assertEquals(str(R.string.local_asr_progress, 45), text(a.progressView));
        LocalAsrDownloadService.state = LocalAsrDownloadService.STATE_UNZIPPING;
        send(a, "local_asr_download_service_action", null);
        assertEquals(str(R.string.local_asr_action_unzip), text(a.progressView));
        // While unpacking, a click only opens a please-wait dialog.
        click(a.progressView);
        assertEquals(str(R.string.local_asr_unzip_wait), shadowOf(dialog()).getMessage().toString());
        // A stopped download with older data present reads as a suspended update. A click resumes
        // it and installs the 100KB data.
        LocalAsrDownloadService.state = LocalAsrDownloadService.STATE_STOPPED;
        writeModels("50KB");
        send(a, "local_asr_download_service_action", null);
        assertEquals(str(R.string.local_asr_action_update_suspend), text(a.progressView));
        click(a.progressView);
        runServices();
        assertEquals(str(R.string.local_asr_installed, "100KB"), text(a.statusText));
    }
}
