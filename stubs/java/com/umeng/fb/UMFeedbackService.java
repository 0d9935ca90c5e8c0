// Stand-in for Umeng's feedback SDK (com.umeng.fb), which is not served and whose service is not
// rebuilt: no replies ever arrive, and opening feedback only says that the service is absent.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public final class UMFeedbackService {
    /** The real SDK polls its server for replies; there is no server, so nothing to announce. */
    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    /** The real SDK opens its feedback conversation screen. */
    public static void openUmengFeedbackSDK(Context context) {
        Toast.makeText(context, "意见反馈服务未接入", Toast.LENGTH_SHORT).show();
    }
}
