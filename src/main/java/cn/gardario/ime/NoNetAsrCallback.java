/*
 * Confirm handler for the no-network dialog shown by startRecognition. It begins the recognition
 * session that the dialog held back.
 */
package cn.gardario.ime;

import cn.gardario.ime.popup.OnConfirmListener;

final class NoNetAsrCallback implements OnConfirmListener {
    final AsrManager manager;

    NoNetAsrCallback(AsrManager asrManager) {
        manager = asrManager;
    }

    @Override
    public final void onConfirm() {
        manager.initRecognizer();
    }
}
