/*
 * Shows candidates in a single row across the view. refresh() fits as many candidates as the width
 * allows, then spreads the leftover width evenly as padding into CandidateSpan rectangles that
 * tile the row from left to right. onDraw asks each span to draw itself given the last touch x. On
 * ACTION_UP the span containing that x is passed to InputController.selectCandidate.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.RefreshListener;
import cn.gardario.ime.util.DisplayUtils;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;
import java.util.List;

public class AssociateText extends View implements RefreshListener {
	private Paint highlightPaint;
	private List candidates;
	private ArrayList spans = new ArrayList();
	private float touchX = 0.0f;
	int normalColor;
	int pressedColor;
	Paint textPaint;
	private int normalTextColor;

	public AssociateText(Context context) {
		this(context, null, 0);
	}

	public AssociateText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public AssociateText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InputController.getInstance().addListener(this);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(0);
		normalTextColor = context.getResources().getColor(R.color.ime_key_text_color);
		normalColor = context.getResources().getColor(R.color.associate_txt);
		pressedColor = context.getResources().getColor(R.color.associate_txt_pre);
		textPaint.setColor(normalTextColor);
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(
				R.dimen.candidate_font_height));

		highlightPaint = new Paint(textPaint);
		highlightPaint.setColor(normalColor);
	}

	@Override
	public final void refresh() {
		// When the list is empty the spans keep their earlier contents and the view is only
		// redrawn.
		candidates = InputController.getInstance().getCandidates();
		if (!candidates.isEmpty()) {
			ArrayList newSpans = new ArrayList();
			ArrayList fittedWidths = new ArrayList();
			float width = getWidth();
			//向左右各偏移12
			float minPadding = DisplayUtils.dpToPx(12);
			float textWidth = 0;
			for (int i = 0; i < candidates.size(); i++) {
				float candidateWidth = textPaint.measureText((String) candidates.get(i));
				textWidth = textWidth + candidateWidth;
				// Candidate i (counting from 0) fits if the running text width plus 2*i minimum
				// paddings stays within the view width. The first one that fails has its width
				// taken back, and the loop stops there.
				if ((textWidth + (2 * i) * minPadding) <= width) {
					fittedWidths.add(Float.valueOf(candidateWidth));
				} else {
					textWidth = textWidth - candidateWidth;
					break;
				}
			}
			// If fewer than two candidates fit, including when even the first is too wide, the
			// first candidate alone takes the whole view.
			if (fittedWidths.size() < 2) {
				RectF rect = new RectF(0, 0, getWidth(), getHeight());
				newSpans.add(new CandidateSpan(this, (String) candidates.get(0), rect, minPadding));
				spans.clear();
				spans.addAll(newSpans);
			} else {
				float left = 0;
				// Leftover width is split into two paddings per span. For example, width 1000 with
				// three candidates totalling 700 gives padding 50, so each span is its text plus
				// 100 and the spans tile exactly 1000.
				float padding = (width - textWidth) / (fittedWidths.size() * 2);
				for (int i = 0; i < fittedWidths.size(); i++) {
					RectF rect = new RectF(left,
							0, left + (Float) fittedWidths.get(i)
							+ 2 * padding,
							getHeight());
					newSpans.add(new CandidateSpan(this, (String) candidates.get(i), rect, padding));
					left = left + (Float) fittedWidths.get(i)
							+ 2 * padding;
				}
				spans.clear();
				spans.addAll(newSpans);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < spans.size(); i++) {
			((CandidateSpan) spans.get(i)).draw(canvas,
					touchX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch event stores x and redraws, so spans can show the pressed state while the
		// finger moves.
		touchX = ev.getX();
		invalidate();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				for (int i = 0; i < spans.size(); i++) {
					if (((CandidateSpan) spans.get(i)).contains(touchX)) {
						// touchX is set to -1 before selecting; every span starts at x 0 or
						// beyond.
						touchX = -1.0f;
						InputController.getInstance().selectCandidate(((CandidateSpan) spans.get(i)).getText());
						break;
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
		}

		return true;
	}

	public void setRecommend() {
		touchX = 0.0f;
	}
}
