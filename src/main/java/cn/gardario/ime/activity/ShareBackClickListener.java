package cn.gardario.ime.activity;

import android.view.View;

/**
 * Closes the share screen when its title bar is clicked.
 */
final class ShareBackClickListener implements View.OnClickListener {
    final AppShareActivity activity;

    ShareBackClickListener(AppShareActivity appshareactivity) {
        activity = appshareactivity;
    }

    @Override
    public final void onClick(View view) {
        // Finishing returns to the previous screen.
        activity.finish();
    }
}
