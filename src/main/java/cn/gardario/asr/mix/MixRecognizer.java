/*
 * Feeds the same audio to a RecognizerBase and a SpeechEngine: writeAudio hands each buffer to the
 * base first, then to the engine. Engine events come back through EngineListener, which reads the
 * package-private callback, mode and resumable fields directly. The idle and resumable flags are
 * changed by stop, restart and both error paths, and onSpeechEnd uses them to decide whether
 * recorder and engine restart or the callback hears onStart. Callbacks go through setCallback so
 * the base and this class hold the same object.
 */
package cn.gardario.asr.mix;

import android.content.Context;

import cn.gardario.asr.RecognizeListener;
import cn.gardario.asr.SpeechEngine;
import cn.gardario.asr.util.Logger;
import cn.gardario.asrfix.RecognizerBase;

import java.util.Map;

public class MixRecognizer extends RecognizerBase {
    private SpeechEngine engine;
    private RecognizeListener listener;
    RecognizeCallback callback;
    boolean resumable;
    private boolean idle;
    /**
     * Set only to 0, 1 or 2 through option 1; it chooses how stop treats recorder and engine and
     * whether an engine error restarts recording.
     */
    int mode;
    private String label;

    public MixRecognizer(Context context, String appKey) {
        super(context, appKey);
        this.resumable = true;
        this.idle = true;
        this.mode = 0;
        this.label = null;
        this.listener = new EngineListener(this);
        this.engine = new SpeechEngine(context);
        this.engine.init(appKey);
        this.engine.setListener(this.listener);
    }

    public final int recognize(Map map) {
        return this.startRecognize(map);
    }

    @Override
    public Object getOption(int trigger) {
        Object ret = super.getOption(trigger);
        if (ret != null) {
            return ret;
        } else if (1 == trigger) {
            return this.mode;
        } else if (2 == trigger) {
            return this.label;
        } else if (200 == trigger) {
            return this.config.enabled;
        } else {
            return null;
        }
    }

    public final void stop() {
        this.resumable = false;
        this.idle = false;
        // Mode 0 keeps the recorder active and stops the engine; mode 1 deactivates the recorder,
        // stops the engine and leaves idle true; mode 2 keeps the recorder active, leaves the
        // engine running and stays resumable. The label is then passed wrapped in angle brackets,
        // so "home" gives "<home>", while a null or empty label gives an empty string.
        switch (this.mode) {
            case 0:
                this.recorder.setActive(true);
                this.engine.stop();
                break;
            case 1:
                this.recorder.setActive(false);
                this.engine.stop();
                this.idle = true;
                break;
            default:
                this.recorder.setActive(true);
                this.resumable = true;
                break;
        }
        if (this.label != null && !"".equals(this.label)) {
            this.finishRecognize("<" + this.label + ">");
        } else {
            this.finishRecognize("");
        }
    }

    public final void setCallback(RecognizeCallback recognizeCallback) {
        super.setCallback(recognizeCallback);
        this.callback = recognizeCallback;
    }

    @Override
    protected final void writeAudio(boolean last, byte[] pcm, int offset, int length) {
        super.writeAudio(last, pcm, offset, length);
        this.engine.writeAudio(last, pcm, offset, length);
    }

    @Override
    public boolean setOption(int trigger, Object param) {
        boolean ret = true;
        // Returns true when the base handles the option. Otherwise only a mode of 0 to 2, or
        // option 200, returns true: mode 5 is logged and rejected, and options 2 and 3 store their
        // value yet still return false. Each param is cast to the type its option expects.
        if (!super.setOption(trigger, param)) {
            if (1 == trigger) {
                int mode = ((Integer) param).intValue();
                switch (mode) {
                    case 0:
                    case 1:
                    case 2:
                        this.mode = mode;
                        break;
                    default:
                        Logger.debug("USCMixRecognizer.setOption unkown value " + mode);
                        ret = false;
                        break;
                }
            } else if (2 == trigger) {
                this.label = (String) param;
                ret = false;
            } else {
                if (3 == trigger) {
                    this.wordList.debug = ((Boolean) param).booleanValue();
                } else if (200 == trigger) {
                    this.config.enabled = ((Boolean) param).booleanValue();
                    return ret;
                }
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public final void release() {
        this.recorder.stopRecording();
        this.engine.release();
    }

    @Override
    protected final void onError(int code) {
        // Every code, 0 included, reaches onFixError; codes other than 0 and -63502 also restart
        // the engine and produce a second, network error report.
        this.idle = true;
        if (this.callback != null) {
            this.callback.onFixError(this.wordTable.errorOf(code));
        }
        if (code != -63502 && code != 0) {
            this.resumable = true;
            this.engine.start();
            if (this.callback != null) {
                this.callback.onNetError(this.wordTable.errorOf(code));
            }
        }
    }

    public void setParams(Map map) {
        this.engine.setParams(map);
    }

    @Override
    public final void restart() {
        this.resumable = true;
        this.idle = true;
        this.recorder.startRecording();
        this.engine.start();
    }

    @Override
    protected final void onSpeechEnd() {
        if (this.idle && this.resumable) {
            this.restart();
        } else if (this.callback != null) {
            this.callback.onStart();
        }
    }
}
