package mirirex.knock.code.lock;

import android.app.Application;

/**
 * Keeps the application context for helpers called without one (ConnectivityReceiver).
 */
public class KnockLockApplication extends Application {

    private static KnockLockApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static KnockLockApplication getInstance() {
        return instance;
    }
}
