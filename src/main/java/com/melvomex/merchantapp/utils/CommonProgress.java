/*
 * Keeps at most one non-cancelable progress dialog in a static field. Showing a new dialog first
 * closes the old one, and cancelling does nothing when none is open.
 */
package com.melvomex.merchantapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog that a screen shows while a request runs. */
public class CommonProgress {

    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        cancelProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was not showing, so the next cancel finds
        // nothing.
        progressDialog = null;
    }
}
