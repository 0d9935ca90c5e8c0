package cn.gardario.asr.mix;

import cn.gardario.common.AsrError;

/**
 * What MixRecognizer reports: start, volume, results, the engine's speech end, and the end of the
 * online (net) and the offline (fix) recognition, each with an error or null.
 */
public interface RecognizeCallback {
    void onStart();

    void onProgress(int volume);

    void onResult(String result, boolean isFinal);

    /**
     * The engine's end of speech, which comes before the net and fix ends.
     */
    void onVadTimeout();

    void onNetError(AsrError error);

    void onFixError(AsrError error);
}
