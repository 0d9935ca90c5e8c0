/*
 * Robolectric tests for the rules under voice input: which AsrState values let AsrManager start,
 * stop and cancel; which recognition mode and notice code a start gives for a language, offline
 * model, mode setting, network type and smart setting; what LexiconRecognizer's setOption returns
 * and stores; and how error codes reach the fix or net listener callbacks. The shared voice
 * fixture is reset before each test and dismissed after it. Tests that drive AsrManager host the
 * input method first.
 */
package cn.gardario.asr.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.gardario.asr.mix.lexicon.LexiconRecognizer;
import cn.gardario.asr.mix.lexicon.RecognizerListener;
import cn.gardario.common.AsrError;
import cn.gardario.ime.AsrLanguage;
import cn.gardario.ime.AsrManager;
import cn.gardario.ime.AsrState;
import cn.gardario.ime.ImeHost;
import cn.gardario.ime.VoiceTest;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.ErrorMessages;
import cn.gardario.ime.util.PrefStore;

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
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the voice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest {
    final VoiceTest voice = new VoiceTest();
    final AsrManager manager = AsrManager.getInstance();
    /**
     * Listener callbacks are collected in arrival order, so the error test can compare the whole
     * sequence as one string.
     */
    final List<String> calls = new ArrayList<String>();

    @Before
    public void reset() {
        voice.reset();
    }

    @After
    public void dismiss() {
        voice.dismiss();
    }

    @Test
    public void stateGatesStartStopAndCancel() throws Exception {
        VoiceTest.host();
        // Each busy state is set directly, and a start must leave it unchanged.
        for (AsrState busy : new AsrState[] {AsrState.ASR_INIT, AsrState.ASR_START, AsrState.ASR_STOP}) {
            manager.state = busy;
            manager.startRecognition();
            assertEquals(busy, manager.state);
        }
        manager.state = AsrState.ASR_ERR;
        manager.startRecognition();
        assertEquals(AsrState.ASR_INIT, manager.state);
        // A stop while still in ASR_INIT does not give ASR_STOP: once queued main-looper work
        // runs, the state is ASR_START, so a second stop is needed.
        manager.stopRecognition();
        ShadowLooper.idleMainLooper();
        assertEquals(AsrState.ASR_START, manager.state);
        manager.stopRecognition();
        assertEquals(AsrState.ASR_STOP, manager.state);
        // Cancel after a stop ends in ASR_END.
        manager.cancelRecognition();
        assertEquals(AsrState.ASR_END, manager.state);
    }

    /** Mode and notice for language, offline model, chosen mode, network, smart setting. */
    String start(AsrLanguage language, boolean model, boolean online, int network, boolean smart) throws Exception {
        // The recognizer is reset for each case; the model flag then decides whether a model file
        // is made and loaded.
        manager.setAsrLanguage(language);
        manager.resetRecognizer();
        if (model) {
            new File(AsrManager.ASR_FIX_DIR).mkdirs();
            // createNewFile leaves an existing file in place, so repeated cases reuse it.
            new File(AsrManager.ASR_FIX_DIR, "models.dat").createNewFile();
            manager.loadOfflineModel();
        }
        PrefStore.getInstance().putBoolean("isOnLineRecognition", online);
        PrefStore.getInstance().putBoolean("isLocalAsrIntelligent", smart);
        // The active network is reported as connected and of the given type, mobile or wifi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity"))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0,
                        true, NetworkInfo.State.CONNECTED));
        manager.startRecognition();
        // The mode and the dialog's code are joined with a slash, as in "1/1002"; the session is
        // cancelled and the dialog dismissed before returning.
        String result = manager.getRecognitionMode() + "/" + MessageDialog.getInstance().getCode();
        manager.cancelRecognition();
        MessageDialog.getInstance().dismiss();
        return result;
    }

    @Test
    public void modeFollowsLanguageModelAndNetwork() throws Exception {
        VoiceTest.host();
        int mobile = ConnectivityManager.TYPE_MOBILE;
        int wifi = ConnectivityManager.TYPE_WIFI;
        // Mandarin without a model gives mode 1 and no notice, while Cantonese gives mode 2 even
        // without one.
        assertEquals("1/0", start(AsrLanguage.普通话, false, false, mobile, true));
        assertEquals("2/0", start(AsrLanguage.粤语, false, false, mobile, true));
        // With a model, mode 2 on mobile, and on wifi when the smart setting is off.
        assertEquals("2/0", start(AsrLanguage.普通话, true, false, mobile, true));
        assertEquals("2/0", start(AsrLanguage.普通话, true, false, wifi, false));
        // With a model, wifi and smart on, the first start gives mode 1 with notice 1002, and the
        // identical next case gives 1/0: the notice appears only once.
        assertEquals("1/1002", start(AsrLanguage.普通话, true, false, wifi, true));
        assertEquals("1/0", start(AsrLanguage.普通话, true, false, wifi, true));
    }

    @Test
    public void optionTriggers() {
        LexiconRecognizer r = new LexiconRecognizer(RuntimeEnvironment.getApplication(), "key");
        // Option 1 rejects 3 and keeps 0, and accepts 2.
        assertFalse(r.setOption(1, 3));
        assertEquals(0, r.getOption(1));
        assertTrue(r.setOption(1, 2));
        assertEquals(2, r.getOption(1));
        assertFalse(r.setOption(2, "x"));
        assertEquals("x", r.getOption(2));
        // Option 3 returns false yet turns on the word list's debug flag.
        assertFalse(r.setOption(3, true));
        assertTrue(r.wordList.debug);
        assertTrue(r.setOption(200, true));
        assertEquals(true, r.getOption(200));
        assertTrue(r.setOption(30, true));
        assertEquals(true, r.getOption(30));
        // Unknown option 99 returns false and reads back as null.
        assertFalse(r.setOption(99, 1));
        assertNull(r.getOption(99));
    }

    /**
     * A null error is written as the text null, so the call log stays comparable as a string.
     */
    String code(AsrError error) {
        return error == null ? "null" : String.valueOf(error.errorCode);
    }

    @Test
    public void errorCodesEndQuietlyOrReport() {
        LexiconRecognizer r = new LexiconRecognizer(RuntimeEnvironment.getApplication(), "key");
        r.setListener(new RecognizerListener() {
            public void onResultList(List<String> list) {}
            public void onRecordingStop() {}
            public void onStart() {}
            public void onProgress(int volume) {}
            public void onResult(String result, boolean isFinal) {}
            public void onVadTimeout() {}
            public void onNetError(AsrError error) {
                calls.add("net:" + code(error));
            }
            public void onFixError(AsrError error) {
                calls.add("fix:" + code(error));
            }
        });
        // Code 0 reaches the listener as a null error rather than an error with code 0.
        r.onError(0);
        r.onError(-63502);
        r.onError(-62001);
        new EngineListener(r).onError(0);
        new EngineListener(r).onEvent(0);
        new EngineListener(r).onEvent(-63503);
        // The six calls together give three fix reports carrying the direct codes, followed by net
        // reports, in this exact order.
        assertEquals("[fix:null, fix:-63502, fix:-62001, net:-62001, net:null, net:-63503]", calls.toString());
        // Messages are keyed by integer code; a code with no entry yields null.
        assertEquals("识别异常(-62001)", ErrorMessages.messages.get(-62001));
        assertNull(ErrorMessages.messages.get(-50010));
    }
}
