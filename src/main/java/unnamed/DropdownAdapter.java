package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Collection;

/**
 * Suggestions of a dropdown field; the options may be replaced while the field is shown.
 */
public class DropdownAdapter extends ArrayAdapter<String> {

    public DropdownAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Null leaves the dropdown without options.
     */
    public void setOptions(Collection<String> options) {
        clear();
        if (options != null) {
            addAll(options);
        }
    }
}
