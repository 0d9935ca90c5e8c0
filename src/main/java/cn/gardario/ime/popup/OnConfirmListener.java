/*
 * Callback that runs after the message dialog's button has dismissed the dialog.
 */
package cn.gardario.ime.popup;

public interface OnConfirmListener {
	public void onConfirm();
}
