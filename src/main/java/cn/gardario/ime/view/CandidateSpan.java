package cn.gardario.ime.view;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * One candidate of the single-line strip: its text, the area it covers and the side padding
 * before its text.
 */
public class CandidateSpan {

	private final AssociateText owner;
	private final String text;
	private final RectF rect;
	private final float padding;

	public CandidateSpan(AssociateText owner, String text, RectF rect, float padding) {
		this.owner = owner;
		this.text = text;
		this.rect = rect;
		this.padding = padding;
	}

	/**
	 * The span under the touch point is drawn in the pressed colour. The left edge belongs to the
	 * span, so touch point 0 marks the first one.
	 */
	public final void draw(Canvas canvas, float touchX) {
		// The paint is shared by all spans, so its colour must be set on every draw.
		owner.textPaint.setColor(contains(touchX) ? owner.pressedColor : owner.normalColor);
		// Baseline that centres the text vertically in the span.
		float y = rect.top + (rect.height() - (owner.textPaint.descent() - owner.textPaint.ascent())) / 2
				- owner.textPaint.ascent();
		// Example: rect top 0, height 50, ascent -30, descent 10 gives y = (50 - 40) / 2 + 30 =
		// 35.
		canvas.drawText(text, rect.left + padding, y, owner.textPaint);
	}

	public final boolean contains(float x) {
		// Half-open: a point exactly on rect.right belongs to the next span, so neighbouring spans
		// never both match.
		return x >= rect.left && x < rect.right;
	}

	public final String getText() {
		return text;
	}
}
