/*
 * Confirm handler for the Wi-Fi dialog shown by startRecognition. The session held back by the
 * dialog begins only when the user confirms.
 */
package cn.gardario.ime;

import cn.gardario.ime.popup.OnConfirmListener;

final class WifiOnlineCallback implements OnConfirmListener {
    final AsrManager manager;

    WifiOnlineCallback(AsrManager asrManager) {
        manager = asrManager;
    }

    @Override
    public final void onConfirm() {
        manager.initRecognizer();
    }
}
