/*
 * Gives subclasses one call, requestAllPermissions, and two callbacks for the outcome. Permissions
 * already held are skipped, and the system dialog covers only the rest. Both the immediate path
 * and the dialog's reply end in onPermissionsGranted or onPermissionsDenied.
 */
package mirirex.knock.code.lock.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the app's runtime permissions and reports the outcome to the subclass under request
 * code 200.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    protected static final int REQUEST_CODE = 200;
    /**
     * The permission set this class checks; adding one here extends both the check and the
     * request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /** Reports at once when every permission is already granted, else asks for the missing ones. */
    public void requestAllPermissions() {
        // Only missing permissions are requested, so the dialog never asks again for one already
        // held.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Runs within this call, so the subclass may get its callback before
            // requestAllPermissions returns.
            onPermissionsGranted(REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request comes back with no results, which grants nothing
        boolean granted = grantResults.length > 0;
        // A single denial clears the flag, for example results [GRANTED, DENIED] give false.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The request code is passed through unchanged, so results for any code also reach these
        // callbacks.
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
