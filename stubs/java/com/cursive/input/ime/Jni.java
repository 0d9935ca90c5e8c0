/*
 * Stand-in for the native handwriting recognition engine (libhello), which cannot be had.
 * It recognises no handwriting: it reads the strokes it is given and names only what their shape
 * alone tells - one, two or three level strokes, one below another, as 一 二 三 - else nothing.
 */
package com.cursive.input.ime;

import java.util.ArrayList;

public final class Jni {
	private static Jni instance = null;

	private static final String[] LEVEL_STROKES = { "一", "二", "三" };

	/** True between init/initEngine and release/releaseEngine; a released engine reads nothing. */
	private boolean ready;

	private Jni() {
	}

	public static Jni getInstance() {
		if (instance == null) {
			instance = new Jni();
		}
		return instance;
	}

	/** Loads the engine (by the keyboard service). */
	public void init() {
		ready = true;
	}

	public void release() {
		ready = false;
	}

	/** Loads the engine (by the settings screen). */
	public void initEngine() {
		ready = true;
	}

	public void releaseEngine() {
		ready = false;
	}

	/** The stand-in reads strokes alike in either orientation. */
	public void setPortrait(boolean portrait) {
	}

	/**
	 * Reads n points from xs/ys; (-1, -1) ends a stroke. Returns the results separated by spaces,
	 * or "" when the shape tells nothing.
	 */
	public String a(int[] xs, int[] ys, int n) {
		if (!ready) {
			return "";
		}
		// Each stroke as its bounds: minX, minY, maxX, maxY.
		ArrayList<int[]> strokes = new ArrayList<int[]>();
		int[] box = null;
		for (int i = 0; i < n; i++) {
			if (xs[i] == -1 && ys[i] == -1) {
				if (box != null) {
					strokes.add(box);
				}
				box = null;
			} else if (box == null) {
				box = new int[] { xs[i], ys[i], xs[i], ys[i] };
			} else {
				box[0] = Math.min(box[0], xs[i]);
				box[1] = Math.min(box[1], ys[i]);
				box[2] = Math.max(box[2], xs[i]);
				box[3] = Math.max(box[3], ys[i]);
			}
		}
		if (strokes.isEmpty() || strokes.size() > LEVEL_STROKES.length) {
			return "";
		}
		for (int i = 0; i < strokes.size(); i++) {
			int[] b = strokes.get(i);
			int width = b[2] - b[0];
			// Level: wider than 0 and rising or falling by at most a quarter of its width.
			if (width == 0 || (b[3] - b[1]) * 4 > width) {
				return "";
			}
			// Each stroke lies wholly below the one before.
			if (i > 0 && b[1] <= strokes.get(i - 1)[3]) {
				return "";
			}
		}
		return LEVEL_STROKES[strokes.size() - 1];
	}
}
