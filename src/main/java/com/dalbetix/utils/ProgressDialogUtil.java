/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the
 * previous one, and closing does nothing when none is shown.
 */
package com.dalbetix.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void showProgressDialog(String message, Context context) {
        closeProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The user can dismiss it with the back key; the field still holds it until
        // closeProgressDialog runs.
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
