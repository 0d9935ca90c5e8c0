/*
 * Shows the composing text in a rounded bubble that is sized to the text. refresh() reads the
 * composing text only in the QWERTY_CN and T9_CN modes and requests a layout so onMeasure resizes
 * the bubble. It then tells the IME service to show the candidates when there is text and hide
 * them when there is none. onDraw fills the bubble and draws the text at a fixed left padding and
 * a precomputed baseline.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import cn.gardario.ime.App;
import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;
import cn.gardario.ime.RefreshListener;
import cn.gardario.ime.util.DisplayUtils;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public class ComposingView extends View implements RefreshListener {

	private static final int horizontalPadding = (int) DisplayUtils.spToPx(6);
	private static final int verticalPadding = (int) DisplayUtils.spToPx(6);

	private ShapeDrawable background;
	private String text;
	private Paint textPaint;

	private int lineHeight;
	private float baseline;

	public ComposingView(Context context) {
		super(context);
		InputController.getInstance().addListener(this);
		Resources res = App.getInstance().getResources();
		textPaint = new Paint();
		textPaint.setColor(res.getColor(R.color.ime_key_text_color));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(
				R.dimen.composing_font_height));
		// Line height is the font height plus vertical padding, and the baseline sits half a font
		// height above the line bottom. With ascent -30, descent 8 and 18 px of padding,
		// lineHeight is 56 and baseline is 56 - 19 = 37.
		lineHeight = (int) (textPaint.descent() - textPaint.ascent() + verticalPadding);
		baseline = lineHeight - (textPaint.descent() - textPaint.ascent()) / 2;
		// RoundRectShape takes x/y radius pairs clockwise from top-left, so only the top-right
		// corner is rounded, by 8.
		background = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0,
				8, 8, 0, 0, 0, 0 }, null, null));
		background.getPaint().setColor(res.getColor(R.color.ime_composing_bg));
	}

	@Override
	public final void refresh() {
		// The text is reset first, so in any other mode the view is empty and the candidates are
		// hidden.
		text = "";
		if (KeyboardManager.getInstance().getMode()
				.equals(KeyboardMode.QWERTY_CN)
				|| KeyboardManager.getInstance().getMode()
						.equals(KeyboardMode.T9_CN)) {
			text = InputController.getInstance().getComposing().getText();
		}
		requestLayout();
		invalidate();
		if (text.length() > 0) {
			App.getInstance().getImeService().showCandidates();
		} else {
			App.getInstance().getImeService().hideCandidates();
		}
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		if (!StringUtils.isEmpty(text)) {
			canvas.drawText(text, horizontalPadding, baseline, textPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (!StringUtils.isEmpty(text)) {
			// Width is the text width plus three paddings: one on the left where the text starts
			// and two more after it. It is 0 when there is no text and is capped at the screen
			// width.
			width = (int) textPaint.measureText(text) + horizontalPadding * 2
					+ horizontalPadding;
		}
		if (width > App.getInstance().getScreenWidth()) {
			width = App.getInstance().getScreenWidth();
		}
		setMeasuredDimension(width, lineHeight);
	}
}
