package cn.gardario.ime.setting;

import android.content.DialogInterface;

/**
 * Passes the text captured at construction to applyParam after closing the dialog.
 */
final class ParamConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalAsrSettingActivity activity;
  private final String text;

  ParamConfirmListener(LocalAsrSettingActivity paramLocalAsrSettingActivity, String paramString)
  {
    this.activity = paramLocalAsrSettingActivity;
    this.text = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.activity.applyParam(this.text);
  }
}
