/*
 * Holds one process-wide instance, built on the application context. It reads the overlay-window
 * flag from the default preferences through PrefHelper, and passes overlay-permission answers from
 * the reporter to whoever subscribes.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Overlay settings of the lock view, and the overlay-permission answers that PermissionActivity
 * reports to the lock service.
 */
public class PrefsHelper {

    private static PrefsHelper instance;
    private final Context context;
    /**
     * A PublishSubject hands a value only to those subscribed at that moment, so an answer
     * reported before anyone subscribes is not delivered.
     */
    private final PublishSubject<Boolean> permissionResults = PublishSubject.create();

    private PrefsHelper(Context context) {
        // Keeping the application context lets the singleton outlive any activity that first asked
        // for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public boolean isSystemErrorWindowEnabled() {
        return PrefHelper.getBoolean(context, "prf_system_error_window", false);
    }

    /** The next overlay-permission answer, once. */
    public Observable<Boolean> permissionResults() {
        // take(1) completes after the first answer, so each wait needs a fresh subscription.
        return permissionResults.take(1);
    }

    public void reportPermissionResult(boolean granted) {
        permissionResults.onNext(granted);
    }
}
