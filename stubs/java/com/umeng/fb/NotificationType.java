// Stand-in for Umeng's feedback SDK (com.umeng.fb), which is not served: only the member the app uses.
package com.umeng.fb;

/** How a new feedback reply would be announced. */
public enum NotificationType {
    AlertDialog
}
