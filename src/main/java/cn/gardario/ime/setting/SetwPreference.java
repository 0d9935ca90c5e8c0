/*
 * Dialog preference for handwriting stroke width, shown as a seek bar of percentages of
 * Dimens.maxWidth. Binding the dialog reads the saved width, converts it to a percent and hands
 * the seek bar and its preview view to a PreferenceSliderListener. Only a positive close converts
 * widthPercent back to a width, sets Dimens.strokeWidth and saves it.
 */
package cn.gardario.ime.setting;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import cn.gardario.ime.App;
import cn.gardario.ime.util.Dimens;
import cn.gardario.ime.util.PrefsHelper;

import com.gjlkjg.wougjk.R;

public class SetwPreference extends DialogPreference
{
  private int savedWidth;
  int widthPercent;

  public SetwPreference(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setDialogLayoutResource(R.layout.handwriting_width_dialog);
  }

  @Override
  protected void onBindDialogView(View view)
  {
    super.onBindDialogView(view);
    if (view != null)
    {
      View seekView = view.findViewById(R.id.seek_view);
      SeekBar seekBar = (SeekBar)view.findViewById(R.id.seek);
      this.savedWidth = PrefsHelper.getInt(App.getInstance().getString(R.string.setting_handwriting_width), Dimens.defaultWidth);
      // Multiplying before dividing keeps precision in integer math: with maxWidth 20 and a saved
      // width of 7, 100 * 7 / 20 gives 35.
      this.widthPercent = (100 * this.savedWidth / Dimens.maxWidth);
      seekBar.setProgress(this.widthPercent);
      seekBar.setOnSeekBarChangeListener(new PreferenceSliderListener(this, seekView));
    }
  }

  @Override
  protected void onDialogClosed(boolean positiveResult)
  {
    super.onDialogClosed(positiveResult);
    // A cancelled dialog saves nothing. The width is rebuilt from the percent with truncation: 35
    // percent of 20 gives 7, but 33 percent gives 660 / 100 = 6.
    if (positiveResult)
      PrefsHelper.putInt(App.getInstance().getString(R.string.setting_handwriting_width), Dimens.strokeWidth = this.widthPercent * Dimens.maxWidth / 100);
  }
}
