package cn.gardario.asrfix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.gardario.asr.Recorder;
import cn.gardario.asr.WordTable;
import cn.gardario.asr.mix.RecognizeCallback;
import cn.gardario.asr.mix.lexicon.ModelConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The offline (fixed lexicon) recognizer MixRecognizer builds on. It owns the recorder, which is the
 * microphone and the offline model engine, the error table and the word list; it reports the recording's
 * start to the callback and the rest through hooks its subclasses override: onStop when the
 * recording stops, setWords and onError(0 or a code) when the offline result is decoded,
 * onSpeechEnd when silence follows speech while silence detection (option 30) is on.
 */
public class RecognizerBase {
    public final Recorder recorder;
    public final WordTable wordTable = new WordTable();
    public final Config config = new Config();
    public final WordList wordList = new WordList();
    /**
     * Main-looper handler: onStart and the offline decode run on the main thread, after the
     * calling method has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> lexicon = new HashMap<String, Object>();
    private RecognizeCallback callback;
    private boolean silenceDetection;
    /**
     * Whether this run has had a loud block since it started or since the last speech end.
     */
    private boolean voiced;

    public static final class Config {
        public boolean enabled;
    }

    public RecognizerBase(Context context, String appKey) {
        // Every recorded block goes through writeAudio, which acts only while silence detection is
        // on.
        recorder = new Recorder(new Recorder.Sink() {
            @Override
            public void onAudio(byte[] pcm, int offset, int length) {
                writeAudio(false, pcm, offset, length);
            }
        });
    }

    /** Option 30 is silence detection; other options are the subclass's (null here). */
    public Object getOption(int trigger) {
        return 30 == trigger ? Boolean.valueOf(silenceDetection) : null;
    }

    /** False for the options the base does not handle. */
    public boolean setOption(int trigger, Object param) {
        if (30 == trigger) {
            // The value for option 30 must be a Boolean, or the cast throws.
            silenceDetection = ((Boolean) param).booleanValue();
            return true;
        }
        return false;
    }

    public void setCallback(RecognizeCallback callback) {
        this.callback = callback;
    }

    public boolean init(String dir) {
        // The result is kept in the shared ModelConfig, so isModelLoaded reflects the latest load
        // by any instance.
        ModelConfig.ready = recorder.loadModel(dir);
        return ModelConfig.ready;
    }

    public final boolean loadModel(String dir) {
        return init(dir);
    }

    public final boolean isModelLoaded() {
        return ModelConfig.ready;
    }

    /** Drops the loaded offline model. */
    public final void reset() {
        ModelConfig.ready = false;
    }

    /** The offline lexicon's slots (e.g. "NAME" to a list of names); 0 is success. */
    public final int updateLexicon(Map map) {
        lexicon.putAll(map);
        return 0;
    }

    public final void start() {
        startRecognize(null);
    }

    /** Starts a recognition with the given options (trigger to value); 0 is success. */
    public final int startRecognize(Map map) {
        if (map != null) {
            for (Object key : map.keySet()) {
                // Keys must be Integer triggers; setOption skips the triggers it does not handle.
                setOption(((Integer) key).intValue(), map.get(key));
            }
        }
        // Cleared before recording restarts, so speech from an earlier run cannot end this one.
        voiced = false;
        restart();
        // The recording has begun once the recorder runs; reported after the caller has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        return 0;
    }

    /**
     * Stops recording; the offline model, when active, then decodes what was said with the given
     * tag and reports the words and the end.
     */
    public final void finishRecognize(final String tag) {
        recorder.stopRecording();
        onStop();
        // Without an active recorder nothing is decoded and no end is reported.
        if (recorder.isActive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the post runs, so a reset between the stop and the decode still
                    // gives -63502.
                    if (!ModelConfig.ready) {
                        onError(-63502);
                        return;
                    }
                    String words = recorder.recognize(tag);
                    if (words == null) {
                        onError(-63503);
                    } else {
                        setWords(words);
                        // Code 0 reports the end without error, after the words are set.
                        onError(0);
                    }
                }
            });
        }
    }

    public final void cancel() {
        recorder.stopRecording();
        // Drops a pending onStart or decode, so a cancelled run reports nothing further.
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        recorder.startRecording();
    }

    public void release() {
        recorder.stopRecording();
    }

    /** 16-bit PCM; with silence detection on, a silent block after speech ends the speech. */
    protected void writeAudio(boolean last, byte[] pcm, int offset, int length) {
        if (!silenceDetection) {
            return;
        }
        int peak = 0;
        // Little-endian samples, two bytes at a time, and an odd trailing byte is skipped; e.g.
        // bytes 0x18, 0xFC give -1000, so the peak is 1000.
        for (int i = offset; i + 1 < offset + length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
        }
        // A single sample of magnitude 1000 or more marks the block as speech.
        if (peak >= 1000) {
            voiced = true;
        } else if (voiced) {
            // Cleared so that only the first quiet block after speech calls onSpeechEnd.
            voiced = false;
            onSpeechEnd();
        }
    }

    protected void onError(int code) {
    }

    protected void onSpeechEnd() {
    }

    /** Public: EngineListener, in another package, passes the engine's events here. */
    public void onScore(int score) {
    }

    protected void onStop() {
    }

    protected void setWords(String words) {
    }
}
