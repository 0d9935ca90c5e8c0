package cn.gardario.ime;

/**
 * The group of the current keyboard mode: pinyin on QWERTY, pinyin on T9, English, numbers.
 */
public enum InputMode {
	QWERTY,
	T9,
	EN,
	NUM;
}
