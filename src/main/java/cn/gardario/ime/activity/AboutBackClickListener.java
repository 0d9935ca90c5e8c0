package cn.gardario.ime.activity;

import android.view.View;

/**
 * Closes the About screen when its title bar is clicked.
 */
final class AboutBackClickListener implements View.OnClickListener {
    final AppAboutActivity activity;

    AboutBackClickListener(AppAboutActivity appaboutactivity) {
        activity = appaboutactivity;
    }

    @Override
    public final void onClick(View view) {
        // Finishing returns to the previous screen; nothing is saved here.
        activity.finish();
    }
}
