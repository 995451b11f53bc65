/*
 * Holds a clock binder over the four lock-view fields and refills them on every broadcast it gets.
 * It only receives broadcasts while registered, and TIME_TICK comes once a minute.
 */
package mirirex.knock.code.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import mirirex.knock.code.lock.clock.TimeTextBinder;

/**
 * On each TIME_TICK, fills the lock view's clock again.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final TimeTextBinder binder;

    public TimeChangeReceiver(TextView hourText, TextView minutesText, TextView dateText, TextView dayText) {
        // The views are fixed at construction, so a new lock view needs a new receiver.
        binder = new TimeTextBinder(hourText, minutesText, dateText, dayText);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        binder.bind();
    }
}
