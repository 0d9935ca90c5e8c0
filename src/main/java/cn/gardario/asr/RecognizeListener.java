package cn.gardario.asr;

/**
 * The speech engine's listener.
 */
public interface RecognizeListener {
    void onBegin();

    void onVolume(int volume);

    void onResult(String result, boolean isFinal);

    void onEnd();

    /** Code 0 ends a run without error. */
    void onError(int code);

    /**
     * Engine events other than begin, volume, result, end and error arrive here.
     */
    void onEvent(int event);
}
