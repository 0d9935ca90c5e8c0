package cn.gardario.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard read from one of the res/xml layouts, sized to the given screen; its keys are KeyInfo.
 */
public class KeyboardLayout extends Keyboard {

	public KeyboardLayout(Context context, int xmlLayoutResId, int width, int height) {
		// Mode 0 loads only rows that set no keyboardMode; width and height size the keys.
		super(context, xmlLayoutResId, 0, width, height);
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		// MyKeyboardView.getKeyAt casts every key back to KeyInfo.
		return new KeyInfo(res, parent, x, y, parser);
	}
}
