/*
 * Stand-in for the result object of the native pinyin engine (libpy2word), which cannot be had;
 * see Py2Word.
 */
package com.cursive.input.ime;

import java.util.ArrayList;

/**
 * One answer of the pinyin engine.
 */
public class PinyinResult {
	/** Chosen characters, then the pinyin still open, its syllables split by "'". */
	public String composing = "";
	/** Characters for the first open syllable (empty where the engine has none). */
	public ArrayList<String> candidates = new ArrayList<String>();
	/** T9 only: the spellings of the digits of the first open syllable. */
	public ArrayList<String> t9Pinyins = new ArrayList<String>();
	/** True once chosen characters cover all the pinyin typed; composing is then the text. */
	public boolean finished;
}
