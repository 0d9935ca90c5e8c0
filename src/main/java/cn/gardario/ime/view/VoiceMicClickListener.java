/*
 * Handles the voice panel's mic button as a toggle on the container's recognizer state: a running
 * session is stopped, any other state asks for a start.
 */
package cn.gardario.ime.view;

import android.view.View;

import cn.gardario.ime.AsrState;

/**
 * The mic: stops a running recognition, else starts one.
 */
final class VoiceMicClickListener implements View.OnClickListener {
    final VoiceContainer container;

    VoiceMicClickListener(VoiceContainer voiceContainer) {
        container = voiceContainer;
    }

    @Override
    public final void onClick(View view) {
        // Only ASR_START counts as running, so a tap during ASR_INIT or ASR_STOP requests a start.
        if (container.recognizer.state == AsrState.ASR_START) {
            container.recognizer.stopRecognition();
        } else {
            container.recognizer.startRecognition();
        }
    }
}
