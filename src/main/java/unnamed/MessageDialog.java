package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

/**
 * Alert dialog with an optional icon and content view, whose title is drawn in an accent colour.
 */
public class MessageDialog extends AlertDialog {

    private final int accentColor;

    /**
     * iconResId 0 shows no icon; content may be null.
     */
    public MessageDialog(Context context, int themeResId, int iconResId, int accentColorResId, View content) {
        super(context, themeResId);
        accentColor = ContextCompat.getColor(context, accentColorResId);
        setIcon(iconResId);
        setView(content);
    }

    public MessageDialog(Context context, int iconResId, int accentColorResId) {
        this(context, 0, iconResId, accentColorResId, null);
    }

    public void addButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    /**
     * The button exists only once the dialog is shown.
     */
    public void setPositiveButtonEnabled(boolean enabled) {
        getButton(BUTTON_POSITIVE).setEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.alertTitle)).setTextColor(accentColor);
    }
}
