/*
 * Menu click for the Chinese T9 entry. It marks only that item selected, sets the T9 type and
 * Chinese T9 mode, resets input, then closes the menu.
 */
package cn.gardario.ime.popup;

import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardType;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;

final class T9CnClickListener implements View.OnClickListener {
	final KeyboardTypeMenu menu;

	T9CnClickListener(KeyboardTypeMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		this.menu.t9CnItem.setSelected(true);
		this.menu.qwertyCnItem.setSelected(false);
		this.menu.qwertyEnItem.setSelected(false);
		this.menu.t9NumItem.setSelected(false);
		
		// Both type and mode change here, as in the Chinese QWERTY entry.
		KeyboardManager.getInstance().setKeyboardType(KeyboardType.T9);
		KeyboardManager.getInstance().setMode(KeyboardMode.T9_CN);
		InputController.getInstance().reset();
		
		this.menu.dismiss();
	}
}
