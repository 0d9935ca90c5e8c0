package cn.gardario.asr.mix.lexicon;

import cn.gardario.asr.mix.RecognizeCallback;

import java.util.List;

/**
 * LexiconRecognizer's listener: the mix callbacks plus the offline word list and the recording
 * stop.
 */
public interface RecognizerListener extends RecognizeCallback {
    void onResultList(List<String> list);

    /**
     * The microphone stopped; this is separate from the end of recognition.
     */
    void onRecordingStop();
}
