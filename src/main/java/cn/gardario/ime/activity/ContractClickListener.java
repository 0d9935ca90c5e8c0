package cn.gardario.ime.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the licence page (the link shown on the About screen) in a browser.
 */
final class ContractClickListener implements View.OnClickListener {
    final AppAboutActivity activity;

    ContractClickListener(AppAboutActivity appaboutactivity) {
        activity = appaboutactivity;
    }

    @Override
    public final void onClick(View view) {
        // An app that handles ACTION_VIEW for the link must exist, or startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.vendor.example/products/input/contract.html")));
    }
}
