/*
 * Handles the voice panel's close button: the container's recognizer cancels its session, then the
 * panel is hidden.
 */
package cn.gardario.ime.view;

import android.view.View;

/**
 * Close: cancels the recognition and hides the panel.
 */
final class VoiceCloseClickListener implements View.OnClickListener {
    final VoiceContainer container;

    VoiceCloseClickListener(VoiceContainer voiceContainer) {
        container = voiceContainer;
    }

    @Override
    public final void onClick(View view) {
        container.recognizer.cancelRecognition();
        VoiceContainer.hide(container);
    }
}
