/*
 * Asks the system connectivity service for the active network and reports whether it is connected.
 * It reaches the service through KnockLockApplication's stored instance, so it works only after
 * the application's onCreate.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mirirex.knock.code.lock.KnockLockApplication;

/**
 * Tells whether the device has a network connection, through the application's context.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) KnockLockApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return network != null && network.isConnected();
    }
}
