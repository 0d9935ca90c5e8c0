/*
 * Shows a full-width helper bar in a popup just above the keyboard, with its mode chosen from the
 * current editor's input type. updateForEditorInfo picks a mode and toggle icon, or hides the bar.
 * showWithMode lazily builds the window through createWindow and places it again. refresh shows
 * the bar again with the last mode. hide drops both the window and the helper view. showWithMode
 * can read the view's mode because the two fields are set and cleared together.
 */
package cn.gardario.ime.popup;

import java.lang.reflect.Method;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import cn.gardario.ime.App;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.StringUtils;
import cn.gardario.ime.view.HelperMode;
import cn.gardario.ime.view.HelperView;

import com.gjlkjg.wougjk.R;

public final class HelperPopup {
	private static HelperPopup instance = null;
	private HelperView helperView;
	private PopupWindow window;
	/**
	 * Last mode passed to showWithMode, reused by refresh. It stays null until the first show, and
	 * hide leaves it unchanged.
	 */
	private HelperMode mode;
	
	public static synchronized HelperPopup getInstance() {
		if (instance == null) {
			instance = new HelperPopup();
		}
		
		return instance;
	}
	
	private HelperPopup() {
		
	}
	
	private void showWithMode(HelperMode mode) {
		int[] localCoord = new int[2];
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getLocationInWindow(localCoord);
		if (window == null) {
			window = createWindow();
		}
		// The mode is pushed to the view only when it differs, so a repeat show with the same mode
		// leaves the view untouched.
		if (!helperView.getMode().equals(mode)) {
			helperView.setMode(mode);
		}
		this.mode = mode;
		LogUtils.logObjects("H*X : " + window.getHeight() + "*" + window.getWidth() + "  " + (localCoord[1] - window.getHeight()));
		// A visible window is dismissed first so that showAtLocation below places it again at the
		// keyboard's current position.
		if (window.isShowing()) {
			window.dismiss();
		}
		// Place the helper bar directly above the keyboard view
		if (App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getWindowToken() != null) {
			// Example: a keyboard top at 1200 and a bar height of 80 put the bar at y 1120.
			// Without a window token the show is skipped and only a warning is logged.
			window.showAtLocation(App.getInstance().getImeService().getInputView().getKeyboardAndTopBar(), Gravity.NO_GRAVITY, 0, localCoord[1] - window.getHeight());
		} else {
			LogUtils.logWarning("parent.getWindowToken is null");
		}
	}

	private PopupWindow createWindow() {
        LayoutInflater inflater = App.getInstance().getImeService().getLayoutInflater();
        View view = inflater.inflate(R.layout.helper, null);
        helperView = (HelperView)view.findViewById(R.id.helper_view);
        PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int)helperView.getBarHeight());
		StringUtils.setup(window);
		// Set window type 1000 (application panel) via reflection
		try {
			Method method = PopupWindow.class.getMethod("setWindowLayoutType", int.class);
			method.invoke(window, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
		} catch (Exception e) {
			// On failure the error is only printed, and the window keeps its default layout type.
			e.printStackTrace();
		}
		window.setAnimationStyle(R.style.fade_in_out);
		window.setBackgroundDrawable(null);
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		return window;
	}
    
    public final void updateForEditorInfo() {
    	EditorInfo info = App.getInstance().getImeService().getCurrentInputEditorInfo();
    	if (info != null) {
    		// Datetime, number and phone classes get no bar, and -1 clears the toggle icon. Any
    		// other class, including zero, goes on to the variation check. For example, inputType
    		// 0x21 gives class 0x1 and variation 0x20, the email address case, so MAIL mode is
    		// shown.
    		switch (info.inputType & EditorInfo.TYPE_MASK_CLASS) {
        	case EditorInfo.TYPE_CLASS_DATETIME: 
        	case EditorInfo.TYPE_CLASS_NUMBER: 
        	case EditorInfo.TYPE_CLASS_PHONE: {
        		getInstance().hide();
        		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(-1);
        	} break;
        	default: {
        		switch (info.inputType & EditorInfo.TYPE_MASK_VARIATION) {
            	case EditorInfo.TYPE_TEXT_VARIATION_URI: {
            		showWithMode(HelperMode.WWW);
            		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(R.drawable.toggle_selector_helperview_www);
            	} break;
            	case EditorInfo.TYPE_TEXT_VARIATION_PASSWORD:
            	case EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: 
            	case EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD: {
            		showWithMode(HelperMode.PASSWORD);
            		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(R.drawable.toggle_selector_helperview_password);
            	} break;
            	case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
            	case EditorInfo.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
            	case EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS: {
            		showWithMode(HelperMode.MAIL);
            		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(R.drawable.toggle_selector_helperview_mail);
            	} break;
            	default: {
            		getInstance().hide();
            		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(-1);
            	} break;
        		}
        	} break;
    		}
    	} else {
    		// Missing editor info also hides the bar and clears the icon.
    		getInstance().hide();
    		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setHelperToggleIcon(-1);
    	}
    }
    
    /**
     * Rebuilds the window if hide dropped it.
     */
    public final void refresh() {
    	showWithMode(mode);
    }
    
    /**
     * Does nothing harmful when no window exists. Clearing both fields makes the next show call
     * createWindow.
     */
    public final void hide() {
    	if (window != null && window.isShowing()) {
    		window.dismiss();
    	}
    	helperView = null;
    	window = null;
    }
}
