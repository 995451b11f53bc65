/*
 * Opens the system overlay-permission page for this app. When the user comes back, it reads the
 * real permission state and passes it to PrefsHelper.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import mirirex.knock.code.lock.utils.PrefsHelper;

/**
 * Started by the lock service when it may not draw over other apps: opens the overlay-permission
 * settings and, on return, reports the answer to the service through PrefsHelper.
 */
public class PermissionActivity extends Activity {

    private static final int OVERLAY_REQUEST_CODE = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "package:" Uri makes Settings open this app's own entry instead of the full list.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), OVERLAY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_REQUEST_CODE) {
            // The grant is read from canDrawOverlays rather than from resultCode, so the answer
            // reflects the setting as it now stands.
            PrefsHelper.getInstance(this).reportPermissionResult(Settings.canDrawOverlays(this));
            finish();
        }
    }
}
