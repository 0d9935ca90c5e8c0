package cn.gardario.ime.view;

import android.view.View;

import cn.gardario.ime.AsrLanguage;
import cn.gardario.ime.AsrManager;

/**
 * The language title: switches to the next language (普通话, 粤语, 英语, round) and shows it.
 */
final class AsrLanguageClickListener implements View.OnClickListener {
    final VoiceContainer container;

    AsrLanguageClickListener(VoiceContainer voiceContainer) {
        container = voiceContainer;
    }

    @Override
    public final void onClick(View view) {
        AsrLanguage[] languages = AsrLanguage.values();
        // The modulo wraps the last language back to the first: ordinal 2 of 3 gives (2 + 1) % 3 =
        // 0.
        container.recognizer.setAsrLanguage(languages[(AsrManager.getAsrLanguage().ordinal() + 1) % languages.length]);
        container.showLanguage();
    }
}
