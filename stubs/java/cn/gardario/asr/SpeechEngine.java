/*
 * Stand-in for the online speech recognition engine and its server, which cannot be had. It reads
 * the PCM it is given to report the volume, and on stop reports as its result the words that a
 * run's or test's own call handed it through say(String) as what was said; with nothing said it
 * reports error -62001 (recognition error). Events come on the main thread, as the engine's would
 * after its server answered.
 */
package cn.gardario.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class SpeechEngine {
    private static String said;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizeListener listener;
    private boolean running;

    /** What the speaker says next (a run's or a test's own call). */
    public static void say(String words) {
        said = words;
    }

    /** Takes what was said; the offline model stand-in (Recorder) hears the same words. */
    static String heard() {
        String words = said;
        said = null;
        return words;
    }

    public SpeechEngine(Context context) {
    }

    public void init(String appKey) {
    }

    public void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

    public void setParams(Map params) {
    }

    public void start() {
        running = true;
        listener.onBegin();
    }

    /** 16-bit little-endian PCM; the volume is its level in dB (0..100). */
    public void writeAudio(boolean last, byte[] pcm, int offset, int length) {
        if (!running || length < 2) {
            return;
        }
        double sum = 0;
        for (int i = offset; i + 1 < offset + length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / (length / 2));
        listener.onVolume((int) Math.min(100, 20 * Math.log10(rms + 1)));
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        final String words = heard();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (words != null) {
                    listener.onResult(words, true);
                    listener.onError(0);
                } else {
                    listener.onError(-62001);
                }
            }
        });
    }

    public void release() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
