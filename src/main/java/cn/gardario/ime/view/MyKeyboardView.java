package cn.gardario.ime.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of res/layout/input.xml; it hands each key's code, and the text of keys that
 * carry text, to a KeyActionListener.
 */
public class MyKeyboardView extends KeyboardView {

	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyboardActionListener(final KeyActionListener listener) {
		setOnKeyboardActionListener(new OnKeyboardActionListener() {
			/** A key with text reports only its text: its code is the one pressed last. */
			private int pressedCode;

			@Override
			public void onPress(int primaryCode) {
				// Remembered for onText, which the framework calls without a key code.
				pressedCode = primaryCode;
				listener.onPress(primaryCode);
			}

			@Override
			public void onRelease(int primaryCode) {
				listener.onRelease(primaryCode);
			}

			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				// keyCodes is dropped; a null text marks a key that carries no text.
				listener.onKey(primaryCode, null);
			}

			@Override
			public void onText(CharSequence text) {
				// Relies on onPress having run first; before any press pressedCode is 0.
				listener.onKey(pressedCode, text.toString());
			}

			@Override
			public void swipeLeft() {
				listener.onSwipeLeft();
			}

			@Override
			public void swipeRight() {
				listener.onSwipeRight();
			}

			@Override
			public void swipeDown() {
				listener.onSwipeDown();
			}

			@Override
			public void swipeUp() {
				listener.onSwipeUp();
			}
		});
	}

	/**
	 * The key under a point in this view's coordinates, or null.
	 */
	public KeyInfo getKeyAt(int x, int y) {
		if (getKeyboard() == null) {
			return null;
		}
		for (Keyboard.Key key : getKeyboard().getKeys()) {
			if (key.isInside(x, y)) {
				// The cast holds only while the keyboard is a KeyboardLayout; keys of any other
				// Keyboard throw ClassCastException here.
				return (KeyInfo) key;
			}
		}
		return null;
	}
}
