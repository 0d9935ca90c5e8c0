package cn.gardario.ime;

/**
 * Constants are persisted by name(), so renaming one breaks saved state. The QWERTY modes come
 * first, the T9 modes after.
 */
public enum KeyboardMode {

	/**
	 * 汉字 Qwerty键盘
	 */
	QWERTY_CN,
	/**
	 * 英文 Qwerty键盘
	 */
	QWERTY_EN,
	/**
	 * 选择符号模式 汉字键盘
	 */
	QWERTY_CN_SYMBOL,
	/**
	 * 选择符号模式 英文键盘
	 */
	QWERTY_EN_SYMBOL,
	/**
	 * 数字模式 汉字键盘
	 */
	QWERTY_CN_NUM,
	/**
	 * 数字模式 英文键盘
	 */
	QWERTY_EN_NUM,
	/**
	 * Qwerty电话号码键盘
	 */
	QWERTY_PHONE,
	/**
	 * 纯数字键盘
	 */
	QWERTY_NUMBER_ONLY,

	/* QWERTY值以上为qwerty键盘模式，以下是T9键盘模式 */

	/**
	 * 汉字 t9键盘
	 */
	T9_CN,
	/**
	 * 英文 t9键盘
	 */
	T9_EN,
	/**
	 * 选择符号模式 汉字键盘
	 */
	T9_CN_SYMBOL,
	/**
	 * 选择符号模式 英文键盘
	 */
	T9_EN_SYMBOL,
	/**
	 * 数字模式 汉字键盘
	 */
	T9_CN_NUM,
	/**
	 * 数字模式 英文键盘
	 */
	T9_EN_NUM,
	/**
	 * T9电话号码键盘
	 */
	T9_PHONE,
	/**
	 * 纯数字键盘
	 */
	T9_NUMBER_ONLY;
}
