/*
 * Formats one moment into the four clock fields of the lock view. The hour pattern is picked from
 * the device setting, and the locale decides month and day names. TimeChangeReceiver calls bind
 * each minute.
 */
package mirirex.knock.code.lock.clock;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the lock view's clock with the current hour (in the device's 12 or 24 hour style),
 * minutes, date and day.
 */
public class TimeTextBinder {

    private final TextView hourText, minutesText, dateText, dayText;

    public TimeTextBinder(TextView hourText, TextView minutesText, TextView dateText, TextView dayText) {
        this.hourText = hourText;
        this.minutesText = minutesText;
        this.dateText = dateText;
        this.dayText = dayText;
    }

    public void bind() {
        // One Date is shared so all four fields show the same instant, even across a minute
        // change.
        Date now = new Date();
        // "HH" gives 0-23 and "hh" gives 1-12, so 15:05 shows "15" in 24 hour style and "03"
        // otherwise.
        String hour = DateFormat.is24HourFormat(hourText.getContext()) ? "HH" : "hh";
        hourText.setText(new SimpleDateFormat(hour, Locale.getDefault()).format(now));
        minutesText.setText(new SimpleDateFormat("mm", Locale.getDefault()).format(now));
        dateText.setText(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(now));
        dayText.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now));
    }
}
