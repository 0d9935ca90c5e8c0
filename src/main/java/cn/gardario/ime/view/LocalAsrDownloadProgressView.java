/*
 * A button that shows the status text of the local speech-recognition engine. While progress is
 * above zero, it paints a drawable bar under its text whose width follows the percentage.
 * setProgressText sets an explicit percentage. setStatus maps a status string to a background and
 * either clears progress to -1 or, for the unzip status, moves it halfway to 100. The two
 * suspended methods change only the text and background, so any bar already drawn stays at its
 * last width.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.gjlkjg.wougjk.R;

public class LocalAsrDownloadProgressView extends Button {

	/**
	 * -1 means no bar. onDraw draws only for values above 0, so 0 also shows nothing.
	 */
	private int progress = -1;
	private Paint paint;
	private Rect clipRect;
	/**
	 * The bar's share of the clip width at 100 percent, so a full bar stops just short of the
	 * right edge.
	 */
	public float scale = 0.97f;
	private Drawable progressDrawable;

	public LocalAsrDownloadProgressView(Context context) {
		this(context, null);
	}

	public LocalAsrDownloadProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LocalAsrDownloadProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF00FF00);
		paint.setStyle(Paint.Style.FILL);
		clipRect = new Rect();
		progressDrawable = context.getResources().getDrawable(R.drawable.guide_btn_nor);
	}

	public final void showUpdateSuspended() {
		this.setBackgroundResource(R.drawable.guide_btn_pre);
		this.setText(R.string.local_asr_action_update_suspend);
		invalidate();
	}

	public final void setStatus(int stringId) {
		this.setText(stringId);
		
		switch (stringId) { 
		case R.string.local_asr_status_started: 
		case R.string.local_asr_action_enable_use: 
			progress = -1;
			this.setBackgroundResource(R.drawable.guide_btn_nor);
			break;
		case R.string.local_asr_action_stop: 
		case R.string.local_asr_action_start: 
		case R.string.local_asr_action_download_and_start: 
			progress = -1;
			this.setBackgroundResource(R.drawable.guide_btn_selector);
			break;
		case R.string.local_asr_action_unzip: 
			// Moves progress halfway toward 100 using integer division: 60 becomes 60 + 40/2 = 80,
			// and -1 becomes -1 + 101/2 = 49. With no break it falls into default and also gets
			// the pressed background.
			progress += (100 - progress) / 2;
		default: 
			this.setBackgroundResource(R.drawable.guide_btn_pre);
		}

		invalidate();
	}

	public final void setProgressText(String text, int progress) {
		this.progress = progress;
		this.setBackgroundResource(R.drawable.guide_btn_pre);
		this.setText(text);
		invalidate();
	}

	public final void showDownloadSuspended() {
		this.setBackgroundResource(R.drawable.guide_btn_pre);
		this.setText(R.string.local_asr_action_download_suspend);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (progress > 0) {
			canvas.getClipBounds(clipRect);
			// Only the right edge is scaled, while the left stays at the clip's left. Example:
			// right 200 at progress 50 gives (int)(0.97 * 200 * 50 / 100) = 97.
			clipRect.right = (int) (scale * clipRect.right * progress / 100);
			progressDrawable.setBounds(clipRect);
			progressDrawable.draw(canvas);
		}

		// The superclass draws after the bar, so the button text appears on top of it.
		super.onDraw(canvas);

	}
}
