/*
 * Specialises MixRecognizer for a RecognizerListener: setListener installs the listener as the
 * base callback and keeps a typed reference, and setWords, onScore and onStop do nothing until it
 * is set. init loads the model from a fixed subdirectory of the given path into the recorder. It
 * keeps the path and the outcome in static ModelConfig fields shared by every instance, while the
 * option and parameter methods only delegate.
 */
package cn.gardario.asr.mix.lexicon;

import android.content.Context;

import cn.gardario.asr.WordTable;
import cn.gardario.asr.mix.MixRecognizer;
import cn.gardario.asrfix.WordList;
import cn.gardario.common.AsrError;

import java.util.Map;
import java.util.regex.Pattern;

public final class LexiconRecognizer extends MixRecognizer {
    private RecognizerListener listener;

    public LexiconRecognizer(Context context, String appKey) {
        super(context, appKey);
    }

    @Override
    public final Object getOption(int trigger) {
        return super.getOption(trigger);
    }

    public final void setListener(RecognizerListener recognizerListener) {
        super.setCallback(recognizerListener);
        this.listener = recognizerListener;
    }

    @Override
    public final boolean setOption(int trigger, Object param) {
        return super.setOption(trigger, param);
    }

    @Override
    public final boolean init(String dir) {
        // A null argument yields the text "null" through String.valueOf, so the path becomes
        // "null/intelligent/asrfix/".
        String fixDir = new StringBuilder(String.valueOf(dir)).append("/intelligent/asrfix").toString();
        // The path is stored before loading and stays set even if loading fails; ready records the
        // outcome.
        ModelConfig.path = fixDir + "/";
        ModelConfig.ready = this.recorder.loadModel(ModelConfig.path);
        return ModelConfig.ready;
    }

    @Override
    protected final void setWords(String words) {
        // While no listener is set the list is untouched. Otherwise it is cleared and then holds
        // at most one entry with every space removed, e.g. "ni hao" becomes "nihao"; an empty or
        // null string leaves it empty and the listener is not notified.
        boolean added = false;
        if (this.listener != null) {
            WordList wordList = this.wordList;
            wordList.items.clear();
            if (!(words == null || words.length() == 0)) {
                String entry = Pattern.compile(" ").matcher(words).replaceAll("");
                added = wordList.items.add(entry);
            }
            if (added) {
                this.listener.onResultList(this.wordList.items);
            }
        }
    }

    @Override
    public final void setParams(Map map) {
        super.setParams(map);
    }

    @Override
    public final void onScore(int score) {
        if (this.listener != null) {
            WordTable wordTable = this.wordTable;
            // Score 0 is ignored; other values are looked up in the word table and reported as errors.
            if (score != 0) {
                // findIndex maps the score to a table position whose description becomes the error
                // message.
                int index = wordTable.findIndex(score);
                this.listener.onNetError(new AsrError(score, wordTable.describe(index)));
            }
        }
    }

    @Override
    protected final void onStop() {
        if (this.listener != null) {
            this.listener.onRecordingStop();
        }
    }
}
