package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.gardario.asr.Recorder;
import cn.gardario.asr.SpeechEngine;
import cn.gardario.common.AsrError;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.PrefStore;

import com.gjlkjg.wougjk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The voice jobs, from the top bar's voice button in a text field. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    /**
     * Set by each test, so the view helpers can reach the input view.
     */
    ImeHost host;

    /** The IME in a text field, its background engine start-up over. */
    public static ImeHost host() throws InterruptedException {
        ImeHost host = new ImeHost();
        awaitInit(host);
        return host;
    }

    /**
     * Polls every 5 ms until the service reports its initialisation done. It then idles the main
     * looper so that results posted by start-up are applied before the test continues.
     */
    static void awaitInit(ImeHost host) throws InterruptedException {
        while (host.ime.isServiceInitializing()) {
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Static state outlives a test: no model, no session, nothing said. */
    @Before
    public void reset() {
        // Resets the recognizer, puts the state back to ASR_END, clears the words to say, and
        // removes the models.dat file that the offline test creates.
        AsrManager.getInstance().resetRecognizer();
        AsrManager.getInstance().state = AsrState.ASR_END;
        SpeechEngine.say(null);
        new File(AsrManager.ASR_FIX_DIR, "models.dat").delete();
    }

    /** MessageDialog is one for the process: leave no window of this test behind. */
    @After
    public void dismiss() {
        MessageDialog.getInstance().dismiss();
    }

    /**
     * Clicks the view and then idles, so handlers posted by the click have run.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    View voice(int id) {
        return host.ime.getInputView().getVoiceContainer().findViewById(id);
    }

    String prompt() {
        return ((TextView) voice(R.id.recognizer_prompt_text)).getText().toString();
    }

    /**
     * Builds 640 bytes of little-endian 16-bit samples, that is 320 samples of one value. For
     * 20000 (0x4E20) each pair is 0x20, 0x4E. Only the low 16 bits of the amplitude are kept.
     */
    public static byte[] pcm(int amplitude) {
        byte[] pcm = new byte[640];
        for (int i = 0; i < pcm.length; i += 2) {
            pcm[i] = (byte) amplitude;
            pcm[i + 1] = (byte) (amplitude >> 8);
        }
        return pcm;
    }

    @Test
    public void voiceInputCommitsWhatWasSaid() throws Exception {
        host = host();
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        assertEquals(View.VISIBLE, host.ime.getInputView().getVoiceContainer().getVisibility());
        assertEquals(AsrState.ASR_START, AsrManager.getInstance().state);
        assertEquals("请开始说话", prompt());
        // Two loud buffers push the volume meter to the bg_volume07 image.
        Recorder.hear(pcm(20000));
        Recorder.hear(pcm(20000));
        ImageView volume = (ImageView) voice(R.id.recognizer_volume);
        assertEquals(R.drawable.bg_volume07, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // The words are set before stopping, so the engine returns them as the result.
        SpeechEngine.say("你好");
        // Tapping the container stops recording: the state becomes ASR_STOP and the spinner shows.
        // The text is committed, and the container hidden, only after the looper idles.
        voice(R.id.voice_container_layout).performClick();
        assertEquals(AsrState.ASR_STOP, AsrManager.getInstance().state);
        assertEquals(View.VISIBLE, voice(R.id.recognizer_spinner).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals("你好", host.text());
        assertEquals(View.GONE, host.ime.getInputView().getVoiceContainer().getVisibility());
        // Close cancels: nothing said later is committed.
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        SpeechEngine.say("不要");
        click(voice(R.id.buttonClose));
        assertEquals(AsrState.ASR_END, AsrManager.getInstance().state);
        assertEquals(View.GONE, host.ime.getInputView().getVoiceContainer().getVisibility());
        assertEquals("你好", host.text());
    }

    @Test
    public void engineErrorShowsItsMessageAndDialogs() throws Exception {
        host = host();
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        // With nothing to say (reset cleared it), stopping ends in an error whose code the prompt
        // shows in parentheses, and no dialog opens.
        click(voice(R.id.voice_container_layout));
        assertEquals("识别异常(-62001)", prompt());
        assertEquals(AsrState.ASR_ERR, AsrManager.getInstance().state);
        assertFalse(MessageDialog.getInstance().isShowing());
        // Both network error codes raise the same dialog code, and each appends its own code to
        // the prompt.
        for (int code : new int[] {-61001, -63501}) {
            AsrManager.getInstance().onNetError(new AsrError(code, ""));
            assertEquals(1003, MessageDialog.getInstance().getCode());
            assertTrue(prompt().endsWith("(" + code + ")"));
        }
    }

    @Test
    public void languageTitleCyclesAndOnlyMandarinOffersOffline() throws Exception {
        host = host();
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        TextView title = (TextView) voice(R.id.asr_language_title);
        ToggleButton toggle = (ToggleButton) voice(R.id.toggleButtonLocalAsr);
        List<String> seen = new ArrayList<String>();
        // Each click on the title moves to the next language. The step records the title, whether
        // the offline toggle is enabled and the stored language; only the third language enables
        // the toggle.
        for (int i = 0; i < 3; i++) {
            click(title);
            seen.add(title.getText() + ":" + toggle.isEnabled() + ":" + PrefStore.getInstance().getString("key_asr_language", ""));
        }
        assertEquals("[粤语:false:粤语, 英语:false:英语, 普通话:true:普通话]", seen.toString());
    }

    @Test
    public void offlineToggleRecognizesOfflineAndNoNetworkFallsBack() throws Exception {
        host = host();
        // An empty models.dat is enough for the offline choice to be offered.
        new File(AsrManager.ASR_FIX_DIR).mkdirs();
        new File(AsrManager.ASR_FIX_DIR, "models.dat").createNewFile();
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        // Voice is opened and closed once, then the container is forced visible, so the offline
        // toggle can be clicked while no session runs.
        click(voice(R.id.buttonClose));
        host.ime.getInputView().getVoiceContainer().setVisibility(View.VISIBLE);
        // The toggle stores offline as the choice and loads the offline model.
        click(voice(R.id.toggleButtonLocalAsr));
        assertFalse(PrefStore.getInstance().getBoolean("isOnLineRecognition"));
        assertTrue(AsrManager.getInstance().isOfflineLoaded());
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        assertEquals("请开始说话(离线)", prompt());
        SpeechEngine.say("离线");
        click(voice(R.id.voice_container_layout));
        assertEquals("离线", host.text());
        // Online chosen, no network: the one-time notice, whose button starts offline recognition.
        PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
        // Removing the active network leaves the online choice without a network.
        shadowOf(host.ime.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(host.ime.getInputView().findViewById(R.id.topbar_voice));
        assertEquals(1001, MessageDialog.getInstance().getCode());
        // The dialog's ok button starts recognition in mode 2, the same mode the settings test
        // sees once the offline model is loaded.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ok));
        assertEquals(AsrState.ASR_START, AsrManager.getInstance().state);
        assertEquals(2, AsrManager.getInstance().getRecognitionMode());
    }

    @Test
    public void engineStartUpShowsTipThenPressesVoiceAgain() throws Exception {
        // The start-up work waits for AsrManager while this thread holds it.
        synchronized (AsrManager.getInstance()) {
            host = new ImeHost();
            // Inside the lock the service is still initialising, so the voice press gets the
            // start-up tip dialog instead of a session.
            assertTrue(host.ime.isServiceInitializing());
            click(host.ime.getInputView().findViewById(R.id.topbar_voice));
            assertEquals(1000, MessageDialog.getInstance().getCode());
        }
        // Once the lock is released and start-up has finished, the tip is gone and recognition has
        // started on its own.
        awaitInit(host);
        assertFalse(MessageDialog.getInstance().isShowing());
        assertEquals(AsrState.ASR_START, AsrManager.getInstance().state);
        // Actions of all broadcasts sent so far, which must match the three start-up actions in
        // this exact order.
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertEquals("[yzs_ime_brodcast_action_init_start, yzs_ime_brodcast_action_load_model_end, "
                + "yzs_ime_brodcast_action_init_end]", actions.toString());
    }
}
