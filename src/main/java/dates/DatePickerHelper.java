package dates;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import listeners.DateCallback;

/**
 * The system date picker, opened on the calendar's date. The chosen date is written in the
 * format to the text view and handed to the listener as text and as a Date.
 */
public class DatePickerHelper {

    private final Activity activity;
    private final SimpleDateFormat format;
    private final Calendar calendar;
    private final TextView textView;
    private DateCallback listener;

    public DatePickerHelper(Activity activity, SimpleDateFormat format, Calendar calendar, TextView textView) {
        this.activity = activity;
        this.format = format;
        this.calendar = calendar;
        this.textView = textView;
    }

    public void setListener(DateCallback listener) {
        this.listener = listener;
    }

    public void show() {
        new DatePickerDialog(activity, (view, year, month, day) -> {
            calendar.set(year, month, day);
            String date = format.format(calendar.getTime());
            textView.setText(date);
            if (listener != null)
                listener.onDateSelected(date, calendar.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
