/*
 * Menu click for the English entry. It marks only that item selected, switches to the English mode
 * for the current keyboard type, resets input, then closes the menu.
 */
package cn.gardario.ime.popup;

import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardType;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;

final class QwertyEnClickListener implements View.OnClickListener {
	final KeyboardTypeMenu menu;

	QwertyEnClickListener(KeyboardTypeMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		this.menu.t9CnItem.setSelected(false);
		this.menu.qwertyCnItem.setSelected(false);
		this.menu.qwertyEnItem.setSelected(true);
		this.menu.t9NumItem.setSelected(false);
		
		// The type is left unchanged. If it is neither QWERTY nor T9, the mode stays as it is,
		// though reset and dismiss still run.
		if (KeyboardManager.getInstance().getKeyboardType().equals(KeyboardType.QWERTY)) {
			KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_EN);
		} else if (KeyboardManager.getInstance().getKeyboardType().equals(KeyboardType.T9)) {
			KeyboardManager.getInstance().setMode(KeyboardMode.T9_EN);
		}
		InputController.getInstance().reset();
		
		this.menu.dismiss();
	}
}
