/*
 * Shows download notices for the local recognition engine using a custom RemoteViews layout. Three
 * entry points fill the layout differently: status text, progress with a percentage bar, or a
 * single text line. All of them hand the layout to showNotification, which posts it under one
 * fixed id, so each call replaces the previous notice. Tapping a notice opens
 * LocalAsrSettingActivity in a new task. The singleton is built in the static block when the class
 * loads.
 */
package cn.gardario.ime.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.gardario.ime.App;
import cn.gardario.ime.setting.LocalAsrSettingActivity;

import com.gjlkjg.wougjk.R;

public final class NotificationHelper {
    private NotificationHelper() {
    }
    private static NotificationHelper instance;
    /**
     * Set when the static block builds the instance, so App.getInstance() must be available the
     * first time this class is used.
     */
    private NotificationManager notificationManager = (NotificationManager) App.getInstance()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    public static NotificationHelper getInstance() {
        // Returns the instance built in the static block, which runs before any call can reach
        // this method.
        return instance;
    }

    private void showNotification(Context context, boolean autoCancel, RemoteViews view) {
        // Only the small icon, ticker and time are set on the builder; the visible content comes
        // from the custom layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher_m);
        builder.setTicker(App.getInstance().getString(R.string.notification_download_title));
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        if (autoCancel) {
            // Finished status and text notices go away when tapped; a progress notice cannot be
            // swiped away.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        // contentView is assigned after build(), so the custom layout replaces the builder's
        // default content.
        notification.contentView = view;
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent. NEW_TASK is needed
        // because context need not be an activity, and CLEAR_TASK makes the settings screen the
        // only activity in its task.
        notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context,
                LocalAsrSettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        // The fixed id 543760 makes every notice replace the previous one instead of stacking.
        notificationManager.notify(543760, notification);
    }

    /**
     * Shows the title and status with the progress bar hidden. INVISIBLE, unlike GONE, keeps the
     * hidden views' layout space.
     */
    public final void showDownloadStatus(Context context, int statusResId) {
        String title = App.getInstance().getString(R.string.notification_download_title);
        String content = App.getInstance().getString(statusResId);
        RemoteViews view = new RemoteViews(App.getInstance().getPackageName(), R.layout.notification_download);
        view.setViewVisibility(R.id.notification_content_default, View.VISIBLE);
        view.setViewVisibility(R.id.notification_content_alone, View.INVISIBLE);
        view.setViewVisibility(R.id.notification_progress, View.INVISIBLE);
        view.setTextViewText(R.id.notification_title, title);
        view.setTextViewText(R.id.notification_content, content);
        showNotification(context, true, view);
    }

    public final void showDownloadProgress(Context context, int statusResId, int percent) {
        String title = App.getInstance().getString(R.string.notification_download_title);
        String content = App.getInstance().getString(statusResId);
        RemoteViews view = new RemoteViews(App.getInstance().getPackageName(), R.layout.notification_download);
        view.setViewVisibility(R.id.notification_content_default, View.VISIBLE);
        view.setViewVisibility(R.id.notification_content_alone, View.INVISIBLE);
        view.setViewVisibility(R.id.notification_progress, View.VISIBLE);
        view.setTextViewText(R.id.notification_title, title);
        view.setTextViewText(R.id.notification_content, content);
        // The percentage label, e.g. percent 42 gives "42%".
        view.setTextViewText(R.id.notification_percentage, new StringBuilder(String.valueOf(percent)).append("%")
                .toString());
        // The bar's maximum is 100, so percent is expected to run from 0 to 100.
        view.setProgressBar(R.id.notification_progress, 100, percent, false);
        showNotification(context, false, view);
    }

    public final void showDownloadText(Context context, String text) {
        RemoteViews view = new RemoteViews(App.getInstance().getPackageName(), R.layout.notification_download);
        // Only the stand-alone text view is shown, so no title or progress appears.
        view.setViewVisibility(R.id.notification_content_default, View.INVISIBLE);
        view.setViewVisibility(R.id.notification_content_alone, View.VISIBLE);
        view.setTextViewText(R.id.notification_content_alone, text);

        // Before Honeycomb (API 11), all text colors are forced to black.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setTextColor(R.id.notification_title, Color.BLACK);
            view.setTextColor(R.id.notification_content, Color.BLACK);
            view.setTextColor(R.id.notification_content_alone, Color.BLACK);
            view.setTextColor(R.id.notification_percentage, Color.BLACK);
        }

        showNotification(context, true, view);
    }

    public final void showDownloadTextRes(Context context, int textResId) {
        // Resolves the string resource, then shows it as a single-line notice.
        showDownloadText(context, App.getInstance().getString(textResId));
    }

    static {
        instance = new NotificationHelper();
    }
}
