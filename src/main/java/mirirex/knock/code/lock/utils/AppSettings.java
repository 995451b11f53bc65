/*
 * Static wrapper over PrefHelper that stores one Context, so flags can be read or written from
 * code without a Context.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;

/**
 * App-wide flags (such as ISLOCK) for callers that hold no Context; init must run first.
 */
public class AppSettings {

    private static Context context;

    public static void init(Context context) {
        // The application context is kept so no Activity stays referenced by this static field.
        AppSettings.context = context.getApplicationContext();
    }

    public static boolean getBoolean(String key) {
        // An unset key reads as false.
        return PrefHelper.getBoolean(context, key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PrefHelper.putBoolean(context, key, value);
    }
}
