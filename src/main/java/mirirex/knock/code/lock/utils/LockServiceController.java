/*
 * Registers one shared screen-off receiver on the application context when armed, and removes it
 * when disarmed. Each screen-off then starts the lock-view service. Controllers can be created
 * anywhere, since the receiver is static. start and stop may be called in any order and repeated.
 */
package mirirex.knock.code.lock.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mirirex.knock.code.lock.services.KnockLockViewService;

/**
 * Arms and disarms the lock. While armed, each time the screen turns off KnockLockViewService is
 * started, which puts the lock view over the screen. SCREEN_OFF reaches only receivers registered
 * at run time, so the receiver lives with the application context.
 */
public class LockServiceController {

    /**
     * Static, so every controller shares one registration; a second start finds it set and does
     * nothing.
     */
    private static BroadcastReceiver screenOffReceiver;
    private final Context context;

    private LockServiceController(Context context) {
        // The application context outlives activities, so the registration stays valid after the
        // caller is gone.
        this.context = context.getApplicationContext();
    }

    public static LockServiceController from(Context context) {
        return new LockServiceController(context);
    }

    public void start() {
        if (screenOffReceiver != null) {
            return;
        }
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on each screen-off while armed; a service that is already running gets a
                // new start request rather than a second instance.
                context.startService(new Intent(context, KnockLockViewService.class));
            }
        };
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void stop() {
        if (screenOffReceiver != null) {
            context.unregisterReceiver(screenOffReceiver);
            // Cleared so a later start can register again.
            screenOffReceiver = null;
        }
        // Runs even when not armed, so stop also ends a lock view that is already showing.
        context.stopService(new Intent(context, KnockLockViewService.class));
    }
}
