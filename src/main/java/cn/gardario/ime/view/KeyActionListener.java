package cn.gardario.ime.view;

/**
 * What MyKeyboardView reports: presses, the key pressed (its code, and its text for keys that
 * carry text, else null) and swipes.
 */
public interface KeyActionListener {
	void onPress(int primaryCode);

	void onRelease(int primaryCode);

	/**
	 * For text keys the code is that of the key pressed last.
	 */
	void onKey(int primaryCode, String text);

	void onSwipeLeft();

	void onSwipeRight();

	void onSwipeDown();

	void onSwipeUp();
}
