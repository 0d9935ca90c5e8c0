package cn.gardario.ime.util;

import cn.gardario.ime.App;

import com.gjlkjg.wougjk.R;

/**
 * Handwriting stroke sizes in pixels. The width setting is saved as pixels, edited as a percentage
 * of maxWidth, and drawn as strokeWidth.
 */
public final class Dimens {
	/** The widest stroke the width setting allows. */
	public static final int maxWidth = DisplayUtils.dpToPx(20);

	/** The stroke width until the user sets one. */
	public static final int defaultWidth = DisplayUtils.dpToPx(7);

	/** Height of the width preview at 100 percent: the widest stroke, so the preview is true to size. */
	public static final int baseHeight = maxWidth;

	/** The width strokes are drawn at: the saved setting, updated when the setting is saved. */
	public static int strokeWidth = PrefsHelper.getInt(
			App.getInstance().getString(R.string.setting_handwriting_width), defaultWidth);
}
