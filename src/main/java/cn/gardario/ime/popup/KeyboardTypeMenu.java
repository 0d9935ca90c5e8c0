/*
 * Drop-down menu for choosing the keyboard layout, anchored under a given view. show inflates the
 * four item views and gives each item its own click listener. Each listener holds this menu so it
 * can change item selection and call dismiss. dismiss drops the window, so the next show inflates
 * fresh views.
 */
package cn.gardario.ime.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.gardario.ime.App;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public final class KeyboardTypeMenu {
	private static KeyboardTypeMenu instance = null;
	private PopupWindow window;
	
	/**
	 * Package-visible so the item click listeners can set their selected state.
	 */
	View t9CnItem, qwertyCnItem, qwertyEnItem, t9NumItem;
	
	public static synchronized KeyboardTypeMenu getInstance() {
		if (instance == null) {
			instance = new KeyboardTypeMenu();
		}
		return instance;
	}
	
	private KeyboardTypeMenu() {
		
	}
	
	public final void show(View anchor) {
		if (window == null) {
			LayoutInflater inflater = App.getInstance().getImeService().getLayoutInflater();
			View rootView = inflater.inflate(R.layout.menu_keyboardtype, null);
			t9CnItem = rootView.findViewById(R.id.menu_item_t9_cn);
			qwertyCnItem = rootView.findViewById(R.id.menu_item_qwerty_cn);
			qwertyEnItem = rootView.findViewById(R.id.menu_item_qwerty_en);
			t9NumItem = rootView.findViewById(R.id.menu_item_t9_num);
			
			t9CnItem.setOnClickListener(new T9CnClickListener(this));
			qwertyCnItem.setOnClickListener(new QwertyCnClickListener(this));
			qwertyEnItem.setOnClickListener(new QwertyEnClickListener(this));
			t9NumItem.setOnClickListener(new T9NumClickListener(this));
			
			PopupWindow panel = new PopupWindow(rootView, 
					(int)(App.getInstance().getResources().getDimension(R.dimen.menu_keyboardtype_width)), 
					LayoutParams.WRAP_CONTENT);
			StringUtils.setup(panel);
			panel.setAnimationStyle(R.style.fade_in_out);
			panel.setBackgroundDrawable(null);
			window = panel;
		}
		// A menu that is already visible is left as is. Otherwise the item for the current
		// keyboard group is marked selected, and any group other than T9, EN and NUM selects the
		// Chinese QWERTY item.
		if (!window.isShowing()) {
			switch (KeyboardManager.getInstance().getKeyboardGroup()) {
			case T9: t9CnItem.setSelected(true); break;
			case EN: qwertyEnItem.setSelected(true); break;
			case NUM: t9NumItem.setSelected(true); break;
			default: qwertyCnItem.setSelected(true); break;
			}
			window.showAsDropDown(anchor, 0, 0);
		}
	}
	
	public final boolean isShowing() {
		if (window != null) {	
			return window.isShowing();
		}
		return false;
	}
	
	public final void dismiss() {
		if (window != null) {
			window.dismiss();
		}
		window = null;
	}
}
