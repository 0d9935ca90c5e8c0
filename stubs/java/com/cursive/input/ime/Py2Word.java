/*
 * Stand-in for the native pinyin engine (libpy2word), which cannot be had. It works on pinyin4j's
 * character table, inverted once (syllable -> characters of the CJK range 4E00-9FA5): it splits
 * pinyin letters and T9 digit strings (2=abc ... 9=wxyz) into syllables, gives single characters
 * for the first open syllable (GB2312 level-1 characters first, then level 2, then the rest, each
 * by GB2312 order, main readings before other readings), keeps the chosen characters in the
 * composing text until the pinyin is used up, and gives the T9 spellings of the digits typed. It
 * has no word, association or prediction data: those answer empty lists. Error recovery and fuzzy
 * pinyin are not done.
 */
package com.cursive.input.ime;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Py2Word {
	/** T9 digit of each letter a..z. */
	private static final String KEYS = "22233344455566677778889999";
	private static final int MAX_CANDIDATES = 200;
	private static final int MAX_SYLLABLE = 6;

	/** Syllable -> its characters, each packed as rank << 16 | char, sorted. */
	private static Map<String, long[]> chars;
	/** All syllables, those with more level-1 characters first. */
	private static List<String> syllables;
	/** Syllables with at least one GB2312 level-1 character. */
	private static Set<String> commonSyllables;
	private static Set<String> letterPrefixes;
	/** T9 code -> the syllables with exactly that code. */
	private static Map<String, List<String>> t9Syllables;
	/** T9 code -> its spellings: whole syllables first, then beginnings of syllables. */
	private static Map<String, List<String>> t9Spellings;
	private static final Map<String, ArrayList<String>> unions = new HashMap<String, ArrayList<String>>();

	private static Py2Word instance;

	/** All typed since reset: letters or T9 digits, with "'" separators. */
	private final StringBuilder raw = new StringBuilder();
	private final ArrayList<String> chosen = new ArrayList<String>();
	/** For each choice, the offset in raw up to which it has used the input. */
	private final ArrayList<Integer> chosenEnds = new ArrayList<Integer>();
	/** T9: the spelling picked for the first open syllable (parse), or null. */
	private String pinned;

	public static synchronized Py2Word getInstance() {
		if (instance == null)
			instance = new Py2Word();
		return instance;
	}

	/** Builds the tables (once per process). */
	public void preload() {
		load();
	}

	public void init() {
		load();
		reset();
	}

	public void reset() {
		raw.setLength(0);
		chosen.clear();
		chosenEnds.clear();
		pinned = null;
	}

	/** The composing text was committed: start afresh. */
	public void Enter() {
		reset();
	}

	public void CloseSearch() {
		reset();
	}

	/** Accepted, not done by the stand-in. */
	public void setErrorRecover(boolean enabled) {
	}

	/** Accepted, not done by the stand-in. */
	public void setFuzzy(String enabled, String disabled) {
	}

	/** Letters, T9 digits "2".."9" or the separator "'"; other characters are ignored. */
	public PinyinResult input(String text) {
		load();
		for (char c : text.toLowerCase(Locale.US).toCharArray()) {
			if (c == '\'') {
				if (raw.length() > consumed() && raw.charAt(raw.length() - 1) != '\'')
					raw.append(c);
			} else if ((c >= 'a' && c <= 'z') || (c >= '2' && c <= '9')) {
				raw.append(c);
			}
		}
		return result();
	}

	/** Takes back the last choice, else the last letter or digit. */
	public PinyinResult deleteLast() {
		load();
		if (!chosen.isEmpty()) {
			chosen.remove(chosen.size() - 1);
			chosenEnds.remove(chosenEnds.size() - 1);
		} else if (raw.length() > 0) {
			raw.setLength(raw.length() - 1);
		}
		return result();
	}

	/**
	 * A candidate of the first open syllable uses that syllable up. Any other word (the composing
	 * text offered when there were no candidates) stands for all the open pinyin.
	 */
	public PinyinResult choose(String word) {
		load();
		int start = consumed();
		String open = raw.substring(start);
		boolean t9 = isT9();
		checkPinned(open, t9);
		List<int[]> segs = segments(open, t9);
		if (!segs.isEmpty() && candidates(firstKey(open, segs, t9)).contains(word)) {
			int end = start + segs.get(0)[1];
			while (end < raw.length() && raw.charAt(end) == '\'')
				end++;
			chosen.add(word);
			chosenEnds.add(end);
		} else {
			String text = word == null ? "" : word;
			String done = join(chosen);
			if (text.startsWith(done))
				text = text.substring(done.length());
			chosen.add(text.replace("'", ""));
			chosenEnds.add(raw.length());
		}
		pinned = null;
		return result();
	}

	/** No association data: an empty list. */
	public PinyinResult associate(String word) {
		return new PinyinResult();
	}

	/** No prediction data: an empty list. */
	public PinyinResult predictNext() {
		return new PinyinResult();
	}

	/**
	 * A spelling picked from the T9 list fixes the first open syllable to it; in letter input the
	 * text replaces the pinyin typed.
	 */
	public PinyinResult parse(String pinyin) {
		load();
		String p = pinyin == null ? "" : pinyin.toLowerCase(Locale.US).replace("'", "");
		if (isT9()) {
			if (p.length() > 0 && raw.substring(consumed()).startsWith(t9(p)))
				pinned = p;
		} else if (p.matches("[a-z]+")) {
			reset();
			raw.append(p);
		}
		return result();
	}

	private int consumed() {
		return chosenEnds.isEmpty() ? 0 : chosenEnds.get(chosenEnds.size() - 1);
	}

	private boolean isT9() {
		String s = raw.toString().replace("'", "");
		return s.length() > 0 && Character.isDigit(s.charAt(0));
	}

	private void checkPinned(String open, boolean t9) {
		if (pinned != null && !(t9 && open.startsWith(t9(pinned))))
			pinned = null;
	}

	private PinyinResult result() {
		PinyinResult r = new PinyinResult();
		StringBuilder text = new StringBuilder(join(chosen));
		String open = raw.substring(consumed());
		boolean t9 = isT9();
		checkPinned(open, t9);
		List<int[]> segs = segments(open, t9);
		if (segs.isEmpty()) {
			r.composing = text.toString();
			r.finished = !chosen.isEmpty();
			return r;
		}
		for (int i = 0; i < segs.size(); i++) {
			String seg = open.substring(segs.get(i)[0], segs.get(i)[1]);
			if (i > 0)
				text.append('\'');
			if (i == 0 && pinned != null)
				text.append(pinned);
			else if (t9 && t9Spellings.containsKey(seg))
				text.append(t9Spellings.get(seg).get(0));
			else
				text.append(seg);
		}
		if (open.endsWith("'"))
			text.append('\'');
		r.composing = text.toString();
		r.candidates.addAll(candidates(firstKey(open, segs, t9)));
		String first = open.substring(segs.get(0)[0], segs.get(0)[1]);
		if (t9 && t9Spellings.containsKey(first))
			r.t9Pinyins.addAll(t9Spellings.get(first));
		return r;
	}

	/** Letters (or the pinned spelling) of the first open syllable, or its T9 digits. */
	private String firstKey(String open, List<int[]> segs, boolean t9) {
		return t9 && pinned != null ? pinned : open.substring(segs.get(0)[0], segs.get(0)[1]);
	}

	/**
	 * Splits at "'" and then greedily: the longest whole syllable that leaves a possible start,
	 * else the longest beginning of a syllable, else one unit. A pinned spelling is the first.
	 */
	private List<int[]> segments(String open, boolean t9) {
		List<int[]> segs = new ArrayList<int[]>();
		int i = 0;
		if (pinned != null) {
			segs.add(new int[] { 0, pinned.length() });
			i = pinned.length();
		}
		while (i < open.length()) {
			if (open.charAt(i) == '\'') {
				i++;
				continue;
			}
			int end = open.indexOf('\'', i);
			if (end < 0)
				end = open.length();
			int cut = -1;
			for (int j = Math.min(end, i + MAX_SYLLABLE); j > i && cut < 0; j--) {
				String s = open.substring(i, j);
				if ((t9 ? t9Syllables.containsKey(s) : chars.containsKey(s))
						&& (j == end || isPrefix(open.substring(j, j + 1), t9)))
					cut = j;
			}
			for (int j = Math.min(end, i + MAX_SYLLABLE); j > i && cut < 0; j--) {
				if (isPrefix(open.substring(i, j), t9))
					cut = j;
			}
			if (cut < 0)
				cut = i + 1;
			segs.add(new int[] { i, cut });
			i = cut;
		}
		return segs;
	}

	private static boolean isPrefix(String s, boolean t9) {
		return t9 ? t9Spellings.containsKey(s) : letterPrefixes.contains(s);
	}

	/**
	 * Characters of a whole common syllable, of the common syllables with a T9 code of two digits
	 * or more, or else of all syllables beginning with the letters or digits; best first, at most
	 * MAX_CANDIDATES.
	 */
	private static synchronized ArrayList<String> candidates(String key) {
		ArrayList<String> list = unions.get(key);
		if (list != null)
			return list;
		boolean digits = key.matches("[2-9]+");
		List<String> from = new ArrayList<String>();
		if (commonSyllables.contains(key)) {
			from.add(key);
		} else if (digits && key.length() > 1 && t9Syllables.containsKey(key)) {
			for (String s : t9Syllables.get(key)) {
				if (commonSyllables.contains(s))
					from.add(s);
			}
		}
		if (from.isEmpty()) {
			for (String s : syllables) {
				if ((digits ? t9(s) : s).startsWith(key))
					from.add(s);
			}
		}
		List<Long> all = new ArrayList<Long>();
		for (String s : from) {
			for (long v : chars.get(s))
				all.add(v);
		}
		Collections.sort(all);
		Set<Character> seen = new HashSet<Character>();
		list = new ArrayList<String>();
		for (int i = 0; i < all.size() && list.size() < MAX_CANDIDATES; i++) {
			char c = (char) (all.get(i) & 0xFFFF);
			if (seen.add(c))
				list.add(String.valueOf(c));
		}
		unions.put(key, list);
		return list;
	}

	private static String t9(String letters) {
		StringBuilder b = new StringBuilder();
		for (char c : letters.toCharArray())
			b.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c);
		return b.toString();
	}

	private static String join(List<String> parts) {
		StringBuilder b = new StringBuilder();
		for (String p : parts)
			b.append(p);
		return b.toString();
	}

	private static synchronized void load() {
		if (chars != null)
			return;
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		Charset gb = Charset.isSupported("GB2312") ? Charset.forName("GB2312") : null;
		Map<String, List<Long>> table = new HashMap<String, List<Long>>();
		final Map<String, Integer> common = new HashMap<String, Integer>();
		for (char c = 0x4E00; c <= 0x9FA5; c++) {
			String[] readings;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				readings = null;
			}
			if (readings == null)
				continue;
			// rank: GB2312 level (0, 1, else 2), reading's place, then GB2312 code or code point
			long level = 2, order = c;
			byte[] b = gb == null ? new byte[0] : String.valueOf(c).getBytes(gb);
			if (b.length == 2 && (b[0] & 0xFF) >= 0xB0) {
				level = (b[0] & 0xFF) < 0xD8 ? 0 : 1;
				order = (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
			}
			List<String> seen = new ArrayList<String>();
			for (String r : readings) {
				if (!r.matches("[a-z]+") || seen.contains(r))
					continue;
				long rank = (level * 4 + Math.min(seen.size(), 3)) << 16 | order;
				seen.add(r);
				if (!table.containsKey(r))
					table.put(r, new ArrayList<Long>());
				table.get(r).add(rank << 16 | c);
				if (level == 0)
					common.put(r, (common.containsKey(r) ? common.get(r) : 0) + 1);
			}
		}
		Map<String, long[]> map = new HashMap<String, long[]>();
		for (Map.Entry<String, List<Long>> e : table.entrySet()) {
			long[] a = new long[e.getValue().size()];
			for (int i = 0; i < a.length; i++)
				a[i] = e.getValue().get(i);
			Arrays.sort(a);
			map.put(e.getKey(), a);
		}
		syllables = new ArrayList<String>(map.keySet());
		Collections.sort(syllables, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				int ca = common.containsKey(a) ? common.get(a) : 0, cb = common.containsKey(b) ? common.get(b) : 0;
				return ca != cb ? cb - ca : a.compareTo(b);
			}
		});
		commonSyllables = new HashSet<String>(common.keySet());
		letterPrefixes = new HashSet<String>();
		t9Syllables = new HashMap<String, List<String>>();
		t9Spellings = new HashMap<String, List<String>>();
		for (String s : syllables) {
			add(t9Syllables, t9(s), s);
			add(t9Spellings, t9(s), s);
		}
		for (String s : syllables) {
			for (int k = 1; k <= s.length(); k++) {
				letterPrefixes.add(s.substring(0, k));
				add(t9Spellings, t9(s.substring(0, k)), s.substring(0, k));
			}
		}
		chars = map;
	}

	private static void add(Map<String, List<String>> map, String key, String value) {
		if (!map.containsKey(key))
			map.put(key, new ArrayList<String>());
		if (!map.get(key).contains(value))
			map.get(key).add(value);
	}
}
