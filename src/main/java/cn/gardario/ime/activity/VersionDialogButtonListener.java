/*
 * Closes the dialog it was built with when any of that dialog's buttons is pressed.
 */
package cn.gardario.ime.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dismisses the app info dialog when its button is pressed.
 */
final class VersionDialogButtonListener implements DialogInterface.OnClickListener {
    final VersionLongClickListener listener;
    /**
     * Held so the dialog is dismissed even though the DialogInterface argument is ignored.
     */
    private final AlertDialog dialog;

    VersionDialogButtonListener(VersionLongClickListener versionlongclicklistener, AlertDialog alertdialog) {
        listener = versionlongclicklistener;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        dialog.dismiss();
    }
}
