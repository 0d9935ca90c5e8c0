/*
 * Converts dp and sp sizes to pixels with the system resources' display metrics, fetched afresh on
 * each call rather than cached.
 */
package cn.gardario.ime.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions on the screen's metrics.
 */
public final class DisplayUtils {
	/** The screen's density bucket, for logs. */
	public static final String label = DisplayMetrics.DENSITY_DEFAULT + "/" + metrics().densityDpi;

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 7 dp at density 1.5 is 10.5,
	 * which becomes 11.
	 */
	public static int dpToPx(float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
	}

	/**
	 * Unlike dpToPx, the result is left unrounded.
	 */
	public static float spToPx(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
	}
}
