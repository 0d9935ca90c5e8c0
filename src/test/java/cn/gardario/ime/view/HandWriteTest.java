package cn.gardario.ime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.gardario.ime.ImeHost;
import cn.gardario.ime.InputController;
import cn.gardario.ime.setting.SettingActivity;
import cn.gardario.ime.setting.SetwPreference;
import cn.gardario.ime.util.Dimens;
import cn.gardario.ime.util.PrefStore;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs under Robolectric; touches go through InputView as in use, and the asserts read the
 * handwriting layer's visibility, the candidate list and the committed text.
 */
@RunWith(RobolectricTestRunner.class)
public class HandWriteTest {
	private ImeHost host;
	private InputView input;
	private HandWriteView hand;
	/**
	 * Down time of the current gesture; every event of a gesture shares it, and send() times each
	 * event relative to it, so set it before each ACTION_DOWN.
	 */
	private long down;

	/** The keyboard with handwriting on or off, laid out 480 wide. */
	private void start(boolean handwriting) {
		PrefStore.getInstance().putBoolean(key(R.string.setting_hand_write_enabled), handwriting);
		host = new ImeHost();
		input = host.ime.getInputView();
		// Keys get positions only once measured and laid out; keyCentre and the right-edge swipe
		// rely on this 480 px width.
		input.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		input.layout(0, 0, 480, input.getMeasuredHeight());
		// If several HandWriteView children exist the last wins; with none, hand stays null and
		// the tests fail on it.
		for (int i = 0; i < input.getChildCount(); i++) {
			if (input.getChildAt(i) instanceof HandWriteView) {
				hand = (HandWriteView) input.getChildAt(i);
			}
		}
	}

	private static String key(int id) {
		return cn.gardario.ime.App.getInstance().getString(id);
	}

	private void send(int action, long at, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, down + at, action, x, y, 0);
		input.dispatchTouchEvent(e);
	}

	/** A gesture of five moves, dt ms apart, dx to the right each, from the given point. */
	private void swipe(float x, float y, long dt, float dx) {
		// With dt 12 and dx 20 the moves come at 12..60 ms and the pen lifts at 72 ms, 100 px
		// right of the start.
		down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, 0, x, y);
		for (int i = 1; i <= 5; i++) {
			send(MotionEvent.ACTION_MOVE, i * dt, x + i * dx, y);
		}
		send(MotionEvent.ACTION_UP, 6 * dt, x + 5 * dx, y);
	}

	/** The middle of the first key with this code, in InputView coordinates. */
	private float[] keyCentre(int code) {
		KeyboardAndTopBarContainer bar = input.getKeyboardAndTopBar();
		for (Keyboard.Key k : bar.getKeyboardContainer().getKeyboardView().getKeyboard().getKeys()) {
			if (k.codes[0] == code) {
				// Key y is within the keyboard view, so the top bar's height is added to reach
				// InputView coordinates.
				return new float[] { k.x + k.width / 2f, bar.getTopBarHeight() + k.y + k.height / 2f };
			}
		}
		throw new AssertionError("no key " + code);
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs what falls due, so delays can be checked
		// to the millisecond.
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Swipe into handwriting, a second stroke, recognition after 400 ms, a pick commits. */
	@Test
	public void swipeWritesRecognisesAndPicks() {
		start(true);
		float[] q = keyCentre('q');
		swipe(q[0], q[1], 12, 20);
		assertEquals(View.VISIBLE, hand.getVisibility());
		// A second level stroke below the swipe, on the handwriting layer now shown.
		down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, 0, q[0], q[1] + 40);
		send(MotionEvent.ACTION_MOVE, 30, q[0] + 50, q[1] + 40);
		send(MotionEvent.ACTION_UP, 60, q[0] + 100, q[1] + 40);
		// Recognition is due 400 ms after the pen lifts: nothing at 399 ms, a result at 400 ms.
		idle(399);
		assertTrue(InputController.getInstance().getCandidates().isEmpty());
		idle(1);
		// The swipe and this stroke are both level and the stroke lies 40 px lower, which reads as
		// two level strokes.
		assertEquals("二", InputController.getInstance().getCandidates().get(0));
		assertEquals(View.INVISIBLE, hand.getVisibility());
		// The pick on the candidate bar commits the character.
		AssociateText bar = input.getKeyboardAndTopBar().getAssociateText();
		// (2, 2) is at the bar's top-left corner; the commit of 二 shows this touch picks the first
		// candidate.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
		// idle(0) runs tasks already due without moving the clock.
		idle(0);
		assertEquals("二", host.text());
	}

	/** The quick-swipe rules: thresholds, function keys, edges and multi-touch. */
	@Test
	public void onlyQuickSwipesOnLetterKeysOpenHandwriting() {
		start(true);
		float[] q = keyCentre('q');
		float[] space = keyCentre(32);
		int slop = android.view.ViewConfiguration.get(input.getContext()).getScaledTouchSlop();
		// Too slow: the fourth move comes at 200 ms.
		assertEquals(View.INVISIBLE, swipeShows(q[0], q[1], 50, slop));
		// Too short: five moves of a sixth of the slop.
		assertEquals(View.INVISIBLE, swipeShows(q[0], q[1], 12, slop / 6f));
		// Function key, right edge.
		assertEquals(View.INVISIBLE, swipeShows(space[0], space[1], 12, 20));
		// Starts 4 px inside the right edge (x 476) and moves left.
		assertEquals(View.INVISIBLE, swipeShows(input.getWidth() - 4, q[1], 12, -20));
		// A flick done within 50 ms is caught when the pen lifts.
		assertEquals(View.VISIBLE, swipeShows(q[0], q[1], 2, 2));
		// A second finger keeps the gesture on the keyboard.
		reset();
		// Pointer 0 keeps id 0; pointer 1 rests 100 px right of the start while pointer 0 moves 20
		// px every 12 ms.
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, 0, q[0], q[1]);
		for (int i = 1; i <= 5; i++) {
			pc[0].x = q[0] + 20 * i;
			pc[0].y = pc[1].y = q[1];
			pc[1].x = q[0] + 100;
			input.dispatchTouchEvent(MotionEvent.obtain(down, down + 12 * i, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		send(MotionEvent.ACTION_UP, 72, q[0] + 100, q[1]);
		assertEquals(View.INVISIBLE, hand.getVisibility());
	}

	/** Clears what the last gesture left, then swipes; answers the handwriting layer's visibility. */
	private int swipeShows(float x, float y, long dt, float dx) {
		reset();
		swipe(x, y, dt, dx);
		return hand.getVisibility();
	}

	private void reset() {
		InputController.getInstance().clearCandidates();
		// Each case starts hidden, so a layer left showing by the case before cannot decide this
		// one.
		hand.setVisibility(View.INVISIBLE);
	}

	/** The checkbox loads the engine behind its progress dialog, or releases it. */
	@Test
	public void handwritingCheckboxStartsAndReleasesEngine() throws Exception {
		start(false);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		CheckBoxPreference box = (CheckBoxPreference) activity.findPreference(key(R.string.setting_hand_write_enabled));
		box.performClick(activity.getPreferenceScreen());
		// The box stays disabled while the engine loads.
		assertFalse(box.isEnabled());
		// Robolectric's showDialog asks onCreateDialog(int) only, so the dialog is seen by its id.
		assertEquals(Integer.valueOf(0), shadowOf(activity).getLastShownDialogId());
		// Waits at most about 2 s (200 × 10 ms), running main-looper tasks each round, until the
		// box is enabled again.
		for (int i = 0; i < 200 && !box.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(box.isEnabled());
		// The keyboard follows: a swipe now opens handwriting and a level stroke reads as 一.
		float[] q = keyCentre('q');
		assertEquals(View.VISIBLE, swipeShows(q[0], q[1], 12, 20));
		// The swipe alone is one level stroke, hence 一.
		idle(400);
		assertEquals("一", InputController.getInstance().getCandidates().get(0));
		click(activity, box);
		assertFalse(PrefStore.getInstance().getBoolean(key(R.string.setting_hand_write_enabled)));
		assertEquals(View.INVISIBLE, swipeShows(q[0], q[1], 12, 20));
		// Released: the engine reads nothing.
		hand.setVisibility(View.VISIBLE);
		down = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, 0, q[0], q[1]);
		send(MotionEvent.ACTION_UP, 60, q[0] + 100, q[1]);
		idle(400);
		assertTrue(InputController.getInstance().getCandidates().isEmpty());
	}

	private static void click(SettingActivity activity, android.preference.Preference p) {
		p.performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The width setting and its percentage round trip: the slider previews, OK saves, strokes use it. */
	@Test
	public void widthSettingIsTheWidthDrawn() {
		start(true);
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		SetwPreference width = (SetwPreference) activity.findPreference(key(R.string.setting_handwriting_width));
		AlertDialog dialog = openWidth(activity, width);
		SeekBar seek = (SeekBar) dialog.findViewById(R.id.seek);
		// Integer division: the progress is the saved width as a percentage of the maximum,
		// rounded down.
		assertEquals(100 * Dimens.defaultWidth / Dimens.maxWidth, seek.getProgress());
		seek.setProgress(33);
		assertEquals(Dimens.baseHeight * 33 / 100, dialog.findViewById(R.id.seek_view).getLayoutParams().height);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rounded down twice: with maxWidth 40, 33 % saves 13, which reopens as 32 %.
		int saved = 33 * Dimens.maxWidth / 100;
		// Reopened, the saved width shows truncated back to a percentage.
		dialog = openWidth(activity, width);
		assertEquals(100 * saved / Dimens.maxWidth, ((SeekBar) dialog.findViewById(R.id.seek)).getProgress());
		seek = (SeekBar) dialog.findViewById(R.id.seek);
		// Cancelled, so 90 % must not be saved; the drawn width checks this.
		seek.setProgress(90);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The handwriting layer draws its strokes at the saved width.
		final ArrayList<Float> drawn = new ArrayList<Float>();
		// Records each path's stroke width instead of drawing; the last one drawn is the new
		// stroke.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				drawn.add(paint.getStrokeWidth());
			}
		};
		hand.setVisibility(View.VISIBLE);
		// Sent to the layer directly, at times 0 and 9 ms, not through InputView.
		hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		hand.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 90, 10, 0));
		hand.draw(canvas);
		assertEquals((float) saved, drawn.get(drawn.size() - 1), 0);
	}

	private static AlertDialog openWidth(SettingActivity activity, SetwPreference width) {
		click(activity, width);
		Dialog d = width.getDialog();
		assertTrue(d.isShowing());
		return (AlertDialog) d;
	}
}
