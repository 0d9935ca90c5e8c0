/*
 * Maps the update-check status to a response: 0 opens the update dialog with the response, 1 and 2
 * show their own toasts, 3 shows the timeout toast, and any other status shows nothing.
 */
package cn.gardario.ime.setting;

import com.gjlkjg.wougjk.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import cn.gardario.ime.util.ToastUtils;

final class UpdateResponseListener
  implements UmengUpdateListener
{
  final SettingActivity activity;

  UpdateResponseListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onUpdateReturned(int status, UpdateResponse response)
  {
    switch (status)
    {
    default:
      return;
    case 0:
      UmengUpdateAgent.showUpdateDialog(this.activity, response);
      return;
    case 1:
      ToastUtils.showToast(R.string.no_update);
      return;
    case 2:
      ToastUtils.showToast(R.string.no_wifi);
      return;
    // Case 3 has no body, so control leaves the switch and reaches the timeout toast below; every
    // other case returns first.
    case 3:
    }
    ToastUtils.showToast(R.string.time_out);
  }
}
