package cn.gardario.ime.listener;

/**
 * Told by the composing buffer when composing starts and when it ends.
 */
public interface TopBarListener {
	/** Composing started: the helper bar makes room. */
	void onKeyboardReset();

	/** Composing ended: the helper bar comes back as its toggle says. */
	void onHelperToggle();
}
