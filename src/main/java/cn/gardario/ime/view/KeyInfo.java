package cn.gardario.ime.view;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * One key of a KeyboardLayout, as read from the keyboard XML.
 */
public class KeyInfo extends Keyboard.Key {

	public KeyInfo(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		// KeyboardLayout.createKeyFromXml creates one of these for every key in the layout.
		super(res, parent, x, y, parser);
	}
}
