/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the recommendation as
 * body, and starts it through the system chooser.
 */
package cn.gardario.ime.activity;

import android.content.Intent;
import android.view.View;

import com.gjlkjg.wougjk.R;

/**
 * Sends a plain-text recommendation of the app through the system share chooser.
 */
final class ShareWithFriendClickListener implements View.OnClickListener {
    final AppShareActivity activity;

    ShareWithFriendClickListener(AppShareActivity appshareactivity) {
        activity = appshareactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_share_text));
        // The chooser, titled with sharestr, lists the apps that can take the text on each click.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sharestr)));
    }
}
