package cn.gardario.ime.util;

import android.widget.PopupWindow;

import java.util.List;

/**
 * Empty checks for text and lists, and the set-up of popups shown from the input method window.
 */
public final class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(String[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * Prepares a popup shown over the input method window: it never takes the focus from the
	 * editor and may lie outside the screen's bounds like the keyboard does.
	 */
	public static void setup(PopupWindow popup) {
		// Not focusable, so the editor keeps the focus while the popup shows.
		popup.setFocusable(false);
		// Unclipped, so the popup may reach past the screen edges as the keyboard does.
		popup.setClippingEnabled(false);
		// The popup does not interact with the input method window.
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
	}
}
