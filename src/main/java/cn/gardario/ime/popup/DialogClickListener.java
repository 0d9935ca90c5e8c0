package cn.gardario.ime.popup;

import android.view.View;

/**
 * Dismisses the owning dialog, then runs the optional confirm callback.
 */
final class DialogClickListener implements View.OnClickListener {
	private final OnConfirmListener l;
	final MessageDialog dialog;

	DialogClickListener(MessageDialog dialog, OnConfirmListener l) {
		this.dialog = dialog;
		this.l = l;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// A null listener means the button only closes the dialog.
		if (l != null) {
			l.onConfirm();
		}
	}
}
