/*
 * Single shared popup that shows either a titled message with one button or a plain tip. The popup
 * is centered and then shifted upward by an offset worked out from the screen size and the
 * keyboard height. Each show first dismisses the current popup, so only one is up at a time, and
 * records a code that getCode reports until dismiss resets it to 0.
 */
package cn.gardario.ime.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gardario.ime.App;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public final class MessageDialog {
	private static MessageDialog instance = new MessageDialog();
	private PopupWindow popup;
	/**
	 * 0 when nothing is shown. Otherwise it holds the caller's code for a dialog, or 1000 for a
	 * tip.
	 */
	private int code = 0;
	
	public static MessageDialog getInstance() {
		return instance;
	}
	
	private MessageDialog() {
		
	}
	
	public final void showDialog(int code, String title, String message, String btn,
			OnConfirmListener listener) {
		dismiss();
		LayoutInflater inflater = App.getInstance().getImeService().getLayoutInflater();
		View view = inflater.inflate(R.layout.dlg_msg_signle, null);
		TextView titleText = (TextView) view.findViewById(R.id.dialog_title);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
		Button okBtn = (Button) view.findViewById(R.id.dialog_ok);
		okBtn.setText(btn);
		// The button's listener dismisses this dialog before it calls onConfirm, so inside the
		// callback getCode already returns 0 and isShowing returns false.
		okBtn.setOnClickListener(new DialogClickListener(this, listener));
		
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		StringUtils.setup(popup);
		popup.setOutsideTouchable(false);
		popup.setFocusable(false);
		popup.setAnimationStyle(R.style.fade_in_out);
		
		titleText.setText(title);
		messageText.setText(message);
		
		// Shift the dialog up by the space not covered by the keyboard view
		int y = App.getInstance().getScreenWidth();
		if (!App.getInstance().isPortrait()) {
			y = App.getInstance().getScreenHeight();
		}
		// Example: a base of 1920 and a keyboard height of 800 give y 1120, which becomes an
		// offset of -1120 from center below.
		y = y - App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getHeight();
		LogUtils.logDebug("pop", App.getInstance().getScreenWidth()
				+ " " + App.getInstance().getScreenHeight() + " " + App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getHeight() + " " + y);
		popup.showAtLocation(App.getInstance().getImeService().getInputView().getKeyboardAndTopBar(), Gravity.CENTER, 0, -y);
		
		// Stored after the show. The dismiss at the start has already reset the previous code.
		this.code = code;
	}
	
	/**
	 * Uses the same placement as showDialog but with the tips layout and no button or callback, so
	 * the tip stays up until dismiss or another show.
	 */
	public final void showTips(String message) {
		dismiss();
		LayoutInflater inflater = App.getInstance().getImeService().getLayoutInflater();
		
		View view = inflater.inflate(R.layout.dlg_msg_tips, null);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
		messageText.setText(message);
		
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		StringUtils.setup(popup);
		popup.setOutsideTouchable(false);
		popup.setFocusable(false);
		popup.setAnimationStyle(R.style.fade_in_out);
		
		int y = App.getInstance().getScreenWidth();
		if (!App.getInstance().isPortrait()) {
			y = App.getInstance().getScreenHeight();
		}
		y = y - App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getHeight();
		LogUtils.logDebug("pop", App.getInstance().getScreenWidth()
				+ " " + App.getInstance().getScreenHeight() + " " + App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getHeight() + " " + y);
		popup.showAtLocation(App.getInstance().getImeService().getInputView().getKeyboardAndTopBar(), Gravity.CENTER, 0, -y);
		
		// Tips popups are marked with code 1000
		code = 1000;
	}
	
	public final boolean isShowing() {
		if (popup != null) {
			return popup.isShowing();
		}
		return false;
	}
	
	public final int getCode() {
		return code;
	}
	
	/**
	 * Does nothing harmful when nothing is shown. It always nulls the popup and zeroes the code.
	 */
	public final void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = null;
		code = 0;
	}
}
