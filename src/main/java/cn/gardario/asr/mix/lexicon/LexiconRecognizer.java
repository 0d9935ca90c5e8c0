package cn.gardario.asr.mix.lexicon;

import android.content.Context;

import cn.gardario.asr.WordTable;
import cn.gardario.asr.mix.MixRecognizer;
import cn.gardario.asrfix.WordList;
import cn.gardario.common.AsrError;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class LexiconRecognizer extends MixRecognizer {
    private RecognizerListener listener2;

    public LexiconRecognizer(Context context, String str) {
        super(context, str);
    }

    @Override
    public final Object getOption(int i) {
        return super.getOption(i);
    }

    /**
     * The listener is kept both as the base callback and locally, because setWords, onScore and
     * onStop need its specific methods.
     */
    public final void setListener(RecognizerListener recognizerListener) {
        super.setCallback(recognizerListener);
        this.listener2 = recognizerListener;
    }

    @Override
    public final boolean setOption(int i, Object obj) {
        return super.setOption(i, obj);
    }

    @Override
    public final boolean init(String str) {
        // A null argument yields the text "null" through String.valueOf, so the path becomes
        // "null/intelligent/asrfix/".
        String stringBuilder = new StringBuilder(String.valueOf(str)).append("/intelligent/asrfix").toString();
        ModelConfig.path = stringBuilder + "/";
        // The ready flag is shared static state and reflects the most recent load attempt only.
        ModelConfig.ready = this.recorder.loadModel(ModelConfig.path);
        return ModelConfig.ready;
    }

    @Override
    protected final void setWords(String str) {
        boolean added = false;
        // Without a listener the word list is not even cleared.
        if (this.listener2 != null) {
            WordList wordList = this.wordList;
            wordList.items.clear();
            if (!(str == null || str.length() == 0)) {
                // All spaces are stripped, so "a b" becomes the single entry "ab"; null or empty
                // input leaves the list empty and notifies nobody.
                String words = Pattern.compile(" ").matcher(str).replaceAll("");
                added = wordList.items.add(words);
            }
            if (added) {
                RecognizerListener recognizerListener = this.listener2;
                List items = this.wordList.items;
                float threshold = this.wordList.threshold;
                recognizerListener.onResultList(items);
            }
        }
    }

    @Override
    public final void setParams(Map map) {
        super.setParams(map);
    }

    @Override
    public final void onScore(int i) {
        if (this.listener2 != null) {
            RecognizerListener recognizerListener = this.listener2;
            WordTable wordTable = this.wordTable;
            // Score 0 is ignored; other values are looked up in the word table and reported as errors.
            if (i != 0) {
                int findIndex = wordTable.findIndex(i);
                recognizerListener.onNetError(new AsrError(i, wordTable.describe(findIndex)));
            }
        }
    }

    @Override
    protected final void onStop() {
        if (this.listener2 != null) {
            this.listener2.onRecordingStop();
        }
    }
}
