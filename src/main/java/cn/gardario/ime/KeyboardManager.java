/*
 * Keeps the current keyboard type (QWERTY or T9) and mode, persists both through `PrefStore`, and
 * builds the matching `KeyboardLayout`. The mode changes either from mode-key codes via
 * `setModeFromKeyCode` or via `setMode`. `switchToBaseMode` leaves symbol and number layouts.
 * Query methods derive language, icon, group and layout kind from the mode alone. Type and mode
 * are stored separately, so `buildKeyboard` falls back to the base Chinese layout of the type when
 * the mode belongs to the other family.
 */
package cn.gardario.ime;

import android.content.Context;
import android.content.res.Configuration;

import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.view.KeyboardLayout;

import com.gjlkjg.wougjk.R;

/**
 * 这个类是用来管理切换键盘的
 */
public final class KeyboardManager {
	/**
	 * Lazily created singleton guarded by the synchronized `getInstance`.
	 */
	private static KeyboardManager instance = null;
	private KeyboardType keyboardType;
	private KeyboardMode keyboardMode;

	/**
	 * T9 with Chinese input until `loadState` replaces these.
	 */
	private KeyboardManager() {
		keyboardType = KeyboardType.T9;
		keyboardMode = KeyboardMode.T9_CN;
	}

	public static synchronized KeyboardManager getInstance() {
		if (instance == null)
			instance = new KeyboardManager();
		return instance;
	}

	/**
	 * The mode is stored by enum name, which `loadState` turns back into a constant with
	 * `valueOf`, so renaming a constant invalidates stored values.
	 */
	public static void saveState() {
		PrefStore.getInstance().saveKeyboardType(KeyboardManager.getInstance().keyboardType);
		PrefStore.getInstance().putString("keyboard_mode", KeyboardManager.getInstance().keyboardMode.name());
	}

	/**
	 * valueOf throws IllegalArgumentException if the stored name matches no constant. The mode is
	 * read first, because setKeyboardType() saves the in-memory mode over it.
	 */
	public static void loadState() {
		// Falls back to QWERTY_CN when no mode has been stored.
		KeyboardMode mode = KeyboardMode.valueOf(PrefStore.getInstance().getString("keyboard_mode", KeyboardMode.QWERTY_CN.name()));
		KeyboardManager.getInstance().setKeyboardType(PrefStore.getInstance().loadKeyboardType());
		KeyboardManager.getInstance().setMode(mode);
	}

	/**
	 * Unknown codes leave the mode unchanged. This method does not write preferences and updates
	 * the mode icon without checking that the input view exists.
	 */
	public void setModeFromKeyCode(int keyCode) {
		switch (keyCode) {
		case -10016:
			keyboardMode = KeyboardMode.T9_EN_NUM;
			break;
		case -10015:
			keyboardMode = KeyboardMode.T9_CN_NUM;
			break;
		case -10014:
			keyboardMode = KeyboardMode.T9_EN_SYMBOL;
			break;
		case -10013:
			keyboardMode = KeyboardMode.T9_CN_SYMBOL;
			break;
		case -10012:
			keyboardMode = KeyboardMode.T9_EN;
			break;
		case -10011:
			keyboardMode = KeyboardMode.T9_CN;
			break;
		case -10006:
			keyboardMode = KeyboardMode.QWERTY_EN_NUM;
			break;
		case -10005:
			keyboardMode = KeyboardMode.QWERTY_CN_NUM;
			break;
		case -10004:
			keyboardMode = KeyboardMode.QWERTY_EN_SYMBOL;
			break;
		case -10003:
			keyboardMode = KeyboardMode.QWERTY_CN_SYMBOL;
			break;
		case -10002:
			keyboardMode = KeyboardMode.QWERTY_EN;
			break;
		case -10001:
			keyboardMode = KeyboardMode.QWERTY_CN;
			break;
		default:
			break;
		}
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setIconVisible(KeyboardManager.getInstance().getIconRes());
	}

	/**
	 * Persists only on a real change; the icon is refreshed in either case, but only when the
	 * input view exists.
	 */
	public void setMode(KeyboardMode mode) {
		if (mode != keyboardMode) {
			keyboardMode = mode;
			saveState();
		}
		if (App.getInstance().getImeService().getInputView() != null) {
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setIconVisible(KeyboardManager.getInstance().getIconRes());

		}
	}

	/**
	 * Saving writes the in-memory mode as well, which is why `loadState` reads the stored mode
	 * before calling this.
	 */
	public void setKeyboardType(KeyboardType type) {
		if (keyboardType != type) {
			keyboardType = type;
			saveState();
		}
	}

	/**
	 * When the configuration is not portrait, screen height and width are passed to the layout
	 * swapped.
	 */
	public KeyboardLayout buildKeyboard() {
		int width = App.getInstance().getScreenWidth();
		int height = App.getInstance().getScreenHeight();

		if (Configuration.ORIENTATION_PORTRAIT != App.getInstance().getResources().getConfiguration().orientation) {
			width = App.getInstance().getScreenHeight();
			height = App.getInstance().getScreenWidth();
		}
		Context context = App.getInstance().getImeService();
		// Example: with type QWERTY and mode T9_EN, no QWERTY case matches, so the default returns
		// the qwerty_cn layout.
		if (KeyboardType.QWERTY.equals(keyboardType)) {
			switch (keyboardMode) {
			case QWERTY_CN:
				return new KeyboardLayout(context, R.xml.qwerty_cn, width, height);
			case QWERTY_EN:
				return new KeyboardLayout(context, R.xml.qwerty_en, width, height);
			case QWERTY_CN_SYMBOL:
				return new KeyboardLayout(context, R.xml.qwerty_cn_symbol, width, height);
			case QWERTY_EN_SYMBOL:
				return new KeyboardLayout(context, R.xml.qwerty_en_symbol, width, height);
			case QWERTY_CN_NUM:
				return new KeyboardLayout(context, R.xml.qwerty_cn_num, width, height);
			case QWERTY_EN_NUM:
				return new KeyboardLayout(context, R.xml.qwerty_en_num, width, height);
			case QWERTY_PHONE:
				return new KeyboardLayout(context, R.xml.phone, width, height);
			case QWERTY_NUMBER_ONLY:
				return new KeyboardLayout(context, R.xml.num_only, width, height);
			default:
				return new KeyboardLayout(context, R.xml.qwerty_cn, width, height);
			}
		} else {
			switch (keyboardMode) {
			case T9_CN:
				return new KeyboardLayout(context, R.xml.t9_cn, width, height);
			case T9_EN:
				return new KeyboardLayout(context, R.xml.t9_en, width, height);
			case T9_CN_SYMBOL:
				return new KeyboardLayout(context, R.xml.t9_cn_symbol, width, height);
			case T9_EN_SYMBOL:
				return new KeyboardLayout(context, R.xml.t9_en_symbol, width, height);
			case T9_CN_NUM:
				return new KeyboardLayout(context, R.xml.t9_cn_num, width, height);
			case T9_EN_NUM:
				return new KeyboardLayout(context, R.xml.t9_en_num, width, height);
			case T9_PHONE:
				return new KeyboardLayout(context, R.xml.phone, width, height);
			case T9_NUMBER_ONLY:
				return new KeyboardLayout(context, R.xml.num_only, width, height);
			default:
				return new KeyboardLayout(context, R.xml.t9_cn, width, height);
			}
		}
	}

	public KeyboardType getKeyboardType() {
		return keyboardType;
	}

	public KeyboardMode getMode() {
		return keyboardMode;
	}

	/**
	 * Symbol and number modes return to the letter mode of the same language and type; every other
	 * mode is kept. The rebuilt layout is returned and nothing is persisted.
	 */
	public KeyboardLayout switchToBaseMode() {

		if (KeyboardType.QWERTY.equals(keyboardType)) {
			if (KeyboardMode.QWERTY_CN_SYMBOL.equals(keyboardMode) || KeyboardMode.QWERTY_CN_NUM.equals(keyboardMode)) {
				keyboardMode = KeyboardMode.QWERTY_CN;
			} else if (KeyboardMode.QWERTY_EN_SYMBOL.equals(keyboardMode)
					|| KeyboardMode.QWERTY_EN_NUM.equals(keyboardMode)) {
				keyboardMode = KeyboardMode.QWERTY_EN;
			}
		} else if (KeyboardType.T9.equals(keyboardType)) {
			if (KeyboardMode.T9_CN_SYMBOL.equals(keyboardMode) || KeyboardMode.T9_CN_NUM.equals(keyboardMode)) {
				keyboardMode = KeyboardMode.T9_CN;
			} else if (KeyboardMode.T9_EN_SYMBOL.equals(keyboardMode) || KeyboardMode.T9_EN_NUM.equals(keyboardMode)) {
				keyboardMode = KeyboardMode.T9_EN;
			}
		}
		return buildKeyboard();
	}

	/**
	 * Defaults to CN, so phone and number-only modes, or a mode outside the current type's family,
	 * report Chinese.
	 */
	public InputLanguage getLanguage() {
		InputLanguage language = InputLanguage.CN;
		if (KeyboardType.QWERTY.equals(keyboardType)) {
			if (KeyboardMode.QWERTY_CN.equals(keyboardMode) || KeyboardMode.QWERTY_CN_SYMBOL.equals(keyboardMode)
					|| KeyboardMode.QWERTY_CN_NUM.equals(keyboardMode)) {
				language = InputLanguage.CN;
			} else if (KeyboardMode.QWERTY_EN.equals(keyboardMode) || KeyboardMode.QWERTY_EN_SYMBOL.equals(keyboardMode)
					|| KeyboardMode.QWERTY_EN_NUM.equals(keyboardMode)) {
				language = InputLanguage.EN;
			}
		} else if (KeyboardType.T9.equals(keyboardType)) {
			if (KeyboardMode.T9_CN.equals(keyboardMode) || KeyboardMode.T9_CN_SYMBOL.equals(keyboardMode)
					|| KeyboardMode.T9_CN_NUM.equals(keyboardMode)) {
				language = InputLanguage.CN;
			} else if (KeyboardMode.T9_EN.equals(keyboardMode) || KeyboardMode.T9_EN_SYMBOL.equals(keyboardMode)
					|| KeyboardMode.T9_EN_NUM.equals(keyboardMode)) {
				language = InputLanguage.EN;
			}
		}
		return language;
	}

	/**
	 * Phone and number-only modes match no case and keep the pinyin icon.
	 */
	public int getIconRes() {
		int resId = R.drawable.logo_pinyin_selector;
		switch (keyboardMode) {
		case T9_CN:
		case T9_CN_SYMBOL:
		case QWERTY_CN:
		case QWERTY_CN_SYMBOL:
			resId = R.drawable.logo_pinyin_selector;
			break;
		case T9_EN:
		case T9_EN_SYMBOL:
		case QWERTY_EN:
		case QWERTY_EN_SYMBOL:
			resId = R.drawable.logo_en_selector;
			break;
		case T9_CN_NUM:
		case T9_EN_NUM:
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
			resId = R.drawable.logo_num_selector;
			break;
		}
		return resId;
	}

	/**
	 * Chinese letter and symbol modes split into T9 and QWERTY, all English letter and symbol
	 * modes share EN, and every numeric-style mode maps to NUM.
	 */
	public InputMode getKeyboardGroup() {
		InputMode group = InputMode.QWERTY;
		switch (keyboardMode) {
		case T9_CN:
		case T9_CN_SYMBOL:
			group = InputMode.T9;
			break;
		case T9_EN:
		case T9_EN_SYMBOL:
		case QWERTY_EN:
		case QWERTY_EN_SYMBOL:
			group = InputMode.EN;
			break;
		case QWERTY_CN:
		case QWERTY_CN_SYMBOL:
			group = InputMode.QWERTY;
			break;
		case T9_CN_NUM:
		case T9_EN_NUM:
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
			group = InputMode.NUM;
			break;
		}
		return group;
	}

	/**
	 * False for all numeric-style modes and also for T9_CN; true for the rest, including T9_EN and
	 * all symbol modes.
	 */
	public boolean isLetterLayout() {
		boolean isLetterLayout = true;
		switch (keyboardMode) {
		case T9_CN_NUM:
		case T9_EN_NUM:
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
		case T9_CN:
			isLetterLayout = false;
			break;
		}
		return isLetterLayout;
	}

	/**
	 * True exactly for the four number modes plus the phone and number-only modes of both types.
	 */
	public boolean isNumericLayout() {
		boolean isNumericLayout = false;
		switch (keyboardMode) {
		case T9_CN_NUM:
		case T9_EN_NUM:
		case QWERTY_CN_NUM:
		case QWERTY_EN_NUM:
		case QWERTY_PHONE:
		case QWERTY_NUMBER_ONLY:
		case T9_PHONE:
		case T9_NUMBER_ONLY:
			isNumericLayout = true;
			break;
		}
		return isNumericLayout;
	}

}
