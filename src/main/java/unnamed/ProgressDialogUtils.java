package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows the app's progress dialogs.
 */
public class ProgressDialogUtils {

    /**
     * Shows a spinner with the message until the caller dismisses the returned dialog.
     */
    public static ProgressDialog show(Context context, int messageResId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(messageResId));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
