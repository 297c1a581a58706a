/*
 * Keeps the shown date in one Calendar. setDate stores a date there and shows it in the default
 * date format, and the picker dialog opens on that calendar's day. A picked day is written into
 * the same calendar, shown through setDate and passed to the listener, so the next opening starts
 * from it. Until setDate is called, the calendar holds the moment of creation and the date text
 * stays empty.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A form row with a title over a date; tapping the date opens a date picker, and a picked date is
 * shown and reported to the listener.
 */
public class DatePickerView extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(DatePickerView datePickerView, Date date);
    }

    private final TextView titleView;
    private final TextView dateView;
    /**
     * Setting year, month and day keeps the calendar's time of day, so a picked date carries the
     * time of the last set date, or of creation.
     */
    private final Calendar calendar = Calendar.getInstance();
    private OnDateChangedListener listener;

    public DatePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        addView(titleView);

        dateView = new TextView(context);
        // The date is shown at 18sp, larger than the title, which keeps the default size.
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        addView(dateView);
    }

    private void showPicker() {
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, e.g. 0 for January, so they go
                // in unchanged.
                calendar.set(year, month, dayOfMonth);
                setDate(calendar.getTime());
                if (listener != null) {
                    // Only dates picked in the dialog reach the listener; dates given through
                    // setDate do not.
                    listener.onDateChanged(DatePickerView.this, calendar.getTime());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDate(Date date) {
        calendar.setTime(date);
        dateView.setText(DateFormat.getDateInstance().format(date));
    }

    /**
     * Null clears the error.
     */
    public void setError(CharSequence error) {
        dateView.setError(error);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The date text is what opens the picker, and a disabled view takes no clicks, so
        // disabling the row blocks picking.
        dateView.setEnabled(enabled);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
