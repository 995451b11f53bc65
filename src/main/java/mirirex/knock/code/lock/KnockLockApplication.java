/*
 * Keeps one static handle to the running application and prepares app-wide settings when the
 * process starts. It also re-arms the screen-off lock trigger whenever the stored ISLOCK flag is
 * still on. AppSettings and ConnectivityReceiver depend on this setup.
 */
package mirirex.knock.code.lock;

import android.app.Application;

import mirirex.knock.code.lock.utils.AppSettings;
import mirirex.knock.code.lock.utils.LockServiceController;

/**
 * Keeps the application context for helpers called without one (ConnectivityReceiver), and arms
 * the lock again when the process starts with the lock switched on.
 */
public class KnockLockApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance only gives a value once the process has started.
     */
    private static KnockLockApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before the ISLOCK read on the next line, because AppSettings reads through the
        // context stored here.
        AppSettings.init(this);
        if (AppSettings.getBoolean("ISLOCK")) {
            LockServiceController.from(this).start();
        }
    }

    public static KnockLockApplication getInstance() {
        return instance;
    }
}
