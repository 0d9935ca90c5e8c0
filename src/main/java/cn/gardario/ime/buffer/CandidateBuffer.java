/*
 * Keeps the composing pinyin in a StringBuilder and tells the top bar only when the buffer goes
 * from empty to non-empty or back.
 */
package cn.gardario.ime.buffer;

import cn.gardario.ime.listener.TopBarListener;

/**
 * The pinyin being composed; tells its TopBarListener when it stops or starts being empty.
 */
public class CandidateBuffer {
	private final StringBuilder text = new StringBuilder();
	private TopBarListener topBarListener;

	public void setTopBarListener(TopBarListener listener) {
		this.topBarListener = listener;
	}

	public int length() {
		return text.length();
	}

	public String getText() {
		return text.toString();
	}

	public void append(String s) {
		// Emptiness is read before appending, so only the first non-empty append fires; appending
		// null or "" to an empty buffer fires nothing.
		boolean wasEmpty = text.length() == 0;
		if (s != null) {
			text.append(s);
		}
		if (wasEmpty && text.length() > 0 && topBarListener != null) {
			topBarListener.onKeyboardReset();
		}
	}

	public void clear() {
		boolean wasEmpty = text.length() == 0;
		text.setLength(0);
		// Clearing an already empty buffer does not call onHelperToggle again.
		if (!wasEmpty && topBarListener != null) {
			topBarListener.onHelperToggle();
		}
	}
}
