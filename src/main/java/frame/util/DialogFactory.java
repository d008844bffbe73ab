package frame.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog that activities and fragments show while a request runs.
 */
public class DialogFactory {

    public static Dialog createLoadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Indeterminate: a spinner, with no percentage shown.
        dialog.setIndeterminate(true);
        // Back can dismiss the dialog; no cancel listener is set, so dismissing it does not stop
        // the request.
        dialog.setCancelable(true);
        return dialog;
    }
}
