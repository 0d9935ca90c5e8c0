/*
 * Hosts the inflated keyboard view and a T9 list column in one frame, with a background and a
 * small top padding. The constructor sends the keyboard's key events to the shared input
 * controller and adds the column hidden, and only the column's own refresh can show it. Measuring
 * runs the keyboard first, so the column can be forced to exactly the keyboard's height. The
 * frame's height is that height plus its vertical padding.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import cn.gardario.ime.App;
import cn.gardario.ime.InputController;
import cn.gardario.ime.util.DisplayUtils;
import cn.gardario.ime.util.LogUtils;

import com.gjlkjg.wougjk.R;

public class KeyboardContainer extends FrameLayout {

	private final String tag = KeyboardContainer.class.getSimpleName();
	private static final int topPadding = DisplayUtils.dpToPx(6.0F);
	
	private MyKeyboardView keyboardView;
	private T9LeftviewContainer leftView;

	public KeyboardContainer(Context context) {
		super(context);

        LogUtils.logDebug(tag, "init");

		setBackgroundResource(R.drawable.ime_bg);
		setPadding(0, topPadding, 0, 0);

        // Inflated with a null parent and then added below, so any layout params on the layout's
        // root are not applied.
        keyboardView = (MyKeyboardView) App.getInstance().getImeService().getLayoutInflater().inflate(R.layout.input, null);
        keyboardView.setOnKeyboardActionListener(InputController.getInstance());

		addView(keyboardView);

		leftView = new T9LeftviewContainer(context);
		addView(leftView);
		// INVISIBLE rather than GONE, so the column still takes part in measuring and layout while
		// drawing nothing.
		leftView.setVisibility(View.INVISIBLE);
	}

	public final MyKeyboardView getKeyboardView() {
		return keyboardView;
	}

	public final T9LeftviewContainer getLeftView() {
		return leftView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		keyboardView.measure(widthMeasureSpec, heightMeasureSpec);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(keyboardView.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        leftView.measure(widthMeasureSpec, heightMeasureSpec);
		// The width comes from the incoming spec's size whatever its mode. Example: a keyboard
		// measured at 400 px with a 6 dp top padding gives 400 plus that padding.
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), keyboardView.getMeasuredHeight() + getPaddingBottom() + getPaddingTop());
	}
}
