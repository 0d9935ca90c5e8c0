/*
 * Click handler for the message dialog's button. It dismisses the dialog first, then calls the
 * confirm callback, which it skips when that callback is null.
 */
package cn.gardario.ime.popup;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
	private final OnConfirmListener listener;
	final MessageDialog dialog;

	DialogClickListener(MessageDialog dialog, OnConfirmListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}
}
