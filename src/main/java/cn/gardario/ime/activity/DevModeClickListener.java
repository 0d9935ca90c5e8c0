/*
 * Toggles dev mode from clicks on the about screen's version image, shows a toast naming the new
 * mode, and applies it to silence detection.
 */
package cn.gardario.ime.activity;

import android.view.View;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.AppConfig;
import cn.gardario.ime.util.FrequencyLimiter;
import cn.gardario.ime.util.LogUtils;

final class DevModeClickListener implements View.OnClickListener {
    final AppAboutActivity activity;
    private final FrequencyLimiter gate;

    DevModeClickListener(AppAboutActivity appaboutactivity, FrequencyLimiter frequencylimiter) {
        activity = appaboutactivity;
        gate = frequencylimiter;
    }

    @Override
    public final void onClick(View view) {
        // Only clicks for which the limiter reports over limit flip the mode, and other clicks do
        // nothing.
        if (gate.isOverLimit()) {
        	AppConfig.devMode = !AppConfig.devMode;
            if (AppConfig.devMode) {
                LogUtils.showToast("开发模式");
            } else {
                LogUtils.showToast("发布模式");
            }
            // Keeps the engine's silence detection matched to the mode, as the AsrManager
            // constructor does at startup.
            AsrManager.getInstance().setSilenceDetection(AppConfig.devMode);
        }
    }
}
