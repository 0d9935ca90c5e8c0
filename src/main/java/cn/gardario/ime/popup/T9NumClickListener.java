/*
 * Menu click for the number entry. It marks only that item selected, picks the number mode that
 * matches the current keyboard type and language, resets input, then closes the menu.
 */
package cn.gardario.ime.popup;

import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.InputLanguage;
import cn.gardario.ime.KeyboardType;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;

final class T9NumClickListener implements View.OnClickListener {
	final KeyboardTypeMenu menu;

	T9NumClickListener(KeyboardTypeMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		this.menu.t9CnItem.setSelected(false);
		this.menu.qwertyCnItem.setSelected(false);
		this.menu.qwertyEnItem.setSelected(false);
		this.menu.t9NumItem.setSelected(true);
		
		// Type and language are kept and only the mode changes. For example, T9 with CN gives
		// T9_CN_NUM, and QWERTY with EN gives QWERTY_EN_NUM. Any other type or language leaves the
		// mode unchanged, but reset and dismiss still run.
		if (KeyboardManager.getInstance().getKeyboardType().equals(KeyboardType.QWERTY)) {
			if (KeyboardManager.getInstance().getLanguage().equals(InputLanguage.EN)) {
				KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_EN_NUM);
			} else if (KeyboardManager.getInstance().getLanguage().equals(InputLanguage.CN)) {
				KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_CN_NUM);
			}
		} else if (KeyboardManager.getInstance().getKeyboardType().equals(KeyboardType.T9)) {
			if (KeyboardManager.getInstance().getLanguage().equals(InputLanguage.EN)) {
				KeyboardManager.getInstance().setMode(KeyboardMode.T9_EN_NUM);
			} else if (KeyboardManager.getInstance().getLanguage().equals(InputLanguage.CN)) {
				KeyboardManager.getInstance().setMode(KeyboardMode.T9_CN_NUM);
			}
		}
		InputController.getInstance().reset();
		
		this.menu.dismiss();
	}
}
