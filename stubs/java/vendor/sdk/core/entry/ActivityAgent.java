// Stand-in for the vendor SDK's activity entry point (vendor.sdk.core), which is not served and
// whose service is not rebuilt: attaching an activity does nothing.
package vendor.sdk.core.entry;

import android.app.Activity;

public final class ActivityAgent {
    public static void attach(Activity activity) {
    }
}
