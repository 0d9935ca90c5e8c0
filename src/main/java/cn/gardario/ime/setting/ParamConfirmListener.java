/*
 * Dialog button handler that carries a string captured at construction and, once clicked,
 * dismisses the dialog before handing that string to the activity's applyParam.
 */
package cn.gardario.ime.setting;

import android.content.DialogInterface;

final class ParamConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;
  private final String text;

  ParamConfirmListener(LocalAsrSettingActivity activity, String param)
  {
    this.activity = activity;
    this.text = param;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.applyParam(this.text);
  }
}
