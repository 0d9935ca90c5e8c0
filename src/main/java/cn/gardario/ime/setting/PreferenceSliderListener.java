/*
 * Keeps a target view's height in step with a SeekBar. Progress changes, touch start and touch
 * stop all do the same three steps: copy the bar's progress into the preference's widthPercent,
 * set the view's height to that percentage of Dimens.baseHeight, and reapply the layout params.
 * Those params are fetched once in the constructor and reused, so every callback mutates and
 * reapplies the same object.
 */
package cn.gardario.ime.setting;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.gardario.ime.util.Dimens;

final class PreferenceSliderListener implements SeekBar.OnSeekBarChangeListener {

	/*
	 * 以下为缓存变量，便于使用
	 */

	/**
	 * 当前参数Preference
	 */
	final SetwPreference preference;

	/**
	 * 控制高度的View
	 */
	private final View view;

	ViewGroup.LayoutParams layoutParams;

	PreferenceSliderListener(SetwPreference pref, View target) {
		preference = pref;
		view = target;
		layoutParams = target.getLayoutParams();
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		preference.widthPercent = seekBar.getProgress();
		// The multiply comes before the integer divide so precision is kept; for example,
		// baseHeight 600 and progress 50 give 600*50/100 = 300 px. The progress argument is
		// ignored in favour of seekBar.getProgress().
		layoutParams.height = Dimens.baseHeight * preference.widthPercent / 100;
		view.setLayoutParams(layoutParams);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		Log.i("onStartTrackingTouch", ((Integer) seekBar.getProgress())
				.toString());
		preference.widthPercent = seekBar.getProgress();
		layoutParams.height = Dimens.baseHeight * preference.widthPercent / 100;
		view.setLayoutParams(layoutParams);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		preference.widthPercent = seekBar.getProgress();
		layoutParams.height = Dimens.baseHeight * preference.widthPercent / 100;
		view.setLayoutParams(layoutParams);
	}
}
