/*
 * Stand-in for the device microphone and the native offline (fixed lexicon) model engine, which
 * cannot be had. The microphone hears the PCM that a run's or test's own call hands to hear(); the
 * offline model is "loaded" when its file models.dat is in the directory, and recognizes the words
 * handed to SpeechEngine.say as what was said.
 */
package cn.gardario.asr;

import java.io.File;

public class Recorder {
    /** Where a recording goes. */
    public interface Sink {
        void onAudio(byte[] pcm, int offset, int length);
    }

    private static Recorder recording;
    private final Sink sink;
    private boolean active = true;

    public Recorder(Sink sink) {
        this.sink = sink;
    }

    /** Hands the recording microphone the PCM it hears. */
    public static void hear(byte[] pcm) {
        if (recording != null) {
            recording.sink.onAudio(pcm, 0, pcm.length);
        }
    }

    /** Whether the offline model decodes what is recorded. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void startRecording() {
        recording = this;
    }

    public void stopRecording() {
        if (recording == this) {
            recording = null;
        }
    }

    public boolean loadModel(String dir) {
        return new File(dir, "models.dat").exists();
    }

    /** The offline model's words for what was said, null when nothing was. */
    public String recognize(String tag) {
        return SpeechEngine.heard();
    }
}
