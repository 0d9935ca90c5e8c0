package cn.gardario.ime.view;

import android.view.View;

import cn.gardario.ime.util.PrefStore;

/**
 * The offline toggle: checked is offline recognition; the model is then reloaded.
 */
final class LocalAsrToggleClickListener implements View.OnClickListener {
    final VoiceContainer container;

    LocalAsrToggleClickListener(VoiceContainer voiceContainer) {
        container = voiceContainer;
    }

    @Override
    public final void onClick(View view) {
        // Stored inverted: when the toggle is checked, the online flag is saved as false.
        PrefStore.getInstance().putBoolean("isOnLineRecognition", !container.localAsrToggle.isChecked());
        // Runs only after the new value has been committed.
        VoiceContainer.reloadAsrModel(container);
    }
}
