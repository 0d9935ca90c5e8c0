/*
 * Captures handwriting strokes, draws them, and batches them for the native recognizer. Touch
 * events grow currentPath and add points to the PointRecorder. ACTION_UP closes a stroke with a
 * (-1,-1) marker, saves a copy of the path and posts recognizeTask 400 ms later. The next
 * ACTION_DOWN cancels that post, so quick strokes collect into one batch. recognize() sends the
 * points to Jni, stores up to 16 results as candidates, then clears points and strokes and hides
 * the view.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.gardario.ime.InputController;
import cn.gardario.ime.util.Dimens;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PointRecorder;
import cn.gardario.ime.util.SampleRecorder;
import cn.gardario.ime.util.StringUtils;

import com.cursive.input.ime.Jni;

import java.util.ArrayList;

public class HandWriteView extends View {

	final String tag = HandWriteView.class.getSimpleName();
	private float lastX;
	private float lastY;
	private Path currentPath = new Path();
	ArrayList strokes = new ArrayList();
	PointRecorder recorder = PointRecorder.getInstance();

	public HandWriteView(Context context) {
		this(context, null);
	}

	public HandWriteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HandWriteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xff002aff);
		paint.setStrokeWidth(Dimens.strokeWidth);
		recognizeTask = new RecognizeTask(this);
	}

	// Sends the recorded points to the recognizer and publishes up to 16 results
	static void recognize(HandWriteView view) {
		// Points are stored as alternating x and y Floats, so only the first size/2 slots of each
		// array are filled and size/2 is the count passed on. For example, [10,20,-1,-1] gives xs
		// {10,-1,0,0}, ys {20,-1,0,0} and a count of 2.
		ArrayList points = view.recorder.getPoints();
		int size = points.size();
		int[] xs = new int[size];
		int[] ys = new int[size];
		for (int i = 0; i < size / 2; i++) {
			xs[i] = ((Float) points.get(i * 2)).intValue();
			ys[i] = ((Float) points.get(i * 2 + 1)).intValue();
		}
		if (view.strokes.size() < 2) {
			LogUtils.logDebug(view.tag, "\u70b9\u6570\uff1a" + view.recorder.getPoints().size());
		}
		ArrayList results = new ArrayList();
		String result = Jni.getInstance().a(xs, ys, size / 2);
		if (!StringUtils.isEmpty(result)) {
			String[] words = result.split(" ");
			int count = words.length > 16 ? 16 : words.length;
			for (int i = 0; i < count; i++) {
				results.add(words[i]);
			}
		}
		// A sample is recorded only when the top result is a single character; the raw point list
		// is passed as a string.
		if (!results.isEmpty() && ((String) results.get(0)).length() == 1) {
			SampleRecorder.getInstance().record(view.recorder.getPoints().toString(),
					(String) results.get(0), (String) results.get(0));
		}
		InputController.getInstance().setCandidates(results);
		view.recorder.clearPoints();
		view.strokes.clear();
		// After recognition the view hides itself and its stroke state is empty.
		view.setVisibility(View.INVISIBLE);
	}


	private Paint paint;
	private Handler handler = new Handler();

	public final void clearStrokes() {
		recorder.clearPoints();
		strokes.clear();
	}

	private Runnable recognizeTask;

	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setStrokeWidth(Dimens.strokeWidth);
		paint.setAlpha(255);
		canvas.drawPath(currentPath, paint);
		// Older strokes fade: the newest stored stroke is drawn at alpha 225, and each older one
		// at 30 less. At j = 9 the value would be -15, so at most eight earlier strokes show, the
		// last at alpha 15. Alpha is set back to 255 on both exits.
		for (int i = strokes.size() - 1,j = 1; i >= 0; i--, j++) {
			if((255 - (30 * j)) < 0){
				paint.setAlpha(255);
				return;
			}
			paint.setAlpha((255 - (30 * j)));
			canvas.drawPath((Path) strokes.get(i), paint);
		}
		paint.setAlpha(255);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.logDebug(tag, "onTouchEvent " + event.getAction());
		LogUtils.logDebug("processEvent", event.getAction() + " " + event.getX() + "  " + event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Cancelling the pending recognition lets a new stroke join the same batch instead
				// of being cut off.
				handler.removeCallbacks(recognizeTask);
				float x = event.getX();
				float y = event.getY();
				lastX = x;
				lastY = y;
				currentPath.moveTo(x, y);
				recorder.addPoint(x, y);
				invalidate();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = event.getX();
				float y = event.getY();
				// The previous point is the control point and the midpoint is the end point, which
				// smooths the line between touch samples.
				currentPath.quadTo(lastX, lastY, (x + lastX) / 2,
						(y + lastY) / 2);
				recorder.addPoint(x, y);
				lastX = x;
				lastY = y;
				invalidate();
				break;
			}
			case MotionEvent.ACTION_UP:
				float x = event.getX();
				float y = event.getY();
				recorder.addPoint(x, y);
				// The (-1,-1) pair marks the end of a stroke in the point stream that goes to the
				// recognizer.
				recorder.addPoint(-1, -1);
				Path path = new Path();
				// The path is copied because currentPath is rewound and reused for the next
				// stroke.
				path.set(currentPath);
				strokes.add(path);
				currentPath.rewind();
				invalidate();
				// Strokes are recognized only while visible; otherwise the points and strokes are
				// thrown away.
				if (getVisibility() == View.VISIBLE) {
					handler.removeCallbacks(recognizeTask);
					handler.postDelayed(recognizeTask, 400);
				} else {
					recorder.clearPoints();
					strokes.clear();
				}
				break;
		}
		return true;
	}
}
