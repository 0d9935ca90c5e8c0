/*
 * Relays callbacks from the speech engine to the owning MixRecognizer. Volume goes to its callback
 * as progress, results pass through unchanged, end of speech becomes a VAD timeout, and events go
 * to owner.onScore; each forward is skipped while the owner has no callback. On an error, mode 1
 * with a nonzero code restarts recording, and every error marks the owner resumable and is
 * reported as a network error through the owner's word table.
 */
package cn.gardario.asr.mix;

import cn.gardario.asr.RecognizeListener;

final class EngineListener implements RecognizeListener {
    final MixRecognizer owner;

    EngineListener(MixRecognizer mixRecognizer) {
        this.owner = mixRecognizer;
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onVolume(int volume) {
        if (this.owner.callback != null) {
            this.owner.callback.onProgress(volume);
        }
    }

    @Override
    public final void onResult(String result, boolean isFinal) {
        if (this.owner.callback != null) {
            this.owner.callback.onResult(result, isFinal);
        }
    }

    @Override
    public final void onEnd() {
        if (this.owner.callback != null) {
            this.owner.callback.onVadTimeout();
        }
    }

    @Override
    public final void onError(int code) {
        if (code != 0 && 1 == this.owner.mode) {
            this.owner.recorder.startRecording();
        }
        this.owner.resumable = true;
        if (this.owner.callback != null) {
            this.owner.callback.onNetError(this.owner.wordTable.errorOf(code));
        }
    }

    @Override
    public final void onEvent(int event) {
        this.owner.onScore(event);
    }
}
