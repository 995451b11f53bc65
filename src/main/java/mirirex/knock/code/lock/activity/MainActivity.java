/*
 * Home screen that starts the lock setup and links to the privacy policy, sharing, a hot-app ad
 * and exit. It also shows a grid of promoted apps when AdsManager reports them. Tapping start
 * requests runtime permissions through RuntimePermissionsActivity and, on Android 6.0 and later,
 * the draw-over-apps permission. Once permissions are granted, onPermissionsGranted chooses
 * between first-time setup and the knock lock screen. That choice reads two stores: the "answer"
 * key in the "MyPreferences" SharedPreferences and the "prf_set_pin" flag through PrefHelper.
 */
package mirirex.knock.code.lock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.AdsGridItem;
import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.AdsManager;
import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.ExitAdHelper;
import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.HotAppAdHelper;
import mirirex.knock.code.lock.MitUtils.AdsLauncher;
import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.AppConstants;
import mirirex.knock.code.lock.utils.ConnectivityReceiver;
import mirirex.knock.code.lock.utils.PrefHelper;

import java.util.ArrayList;

public class MainActivity extends RuntimePermissionsActivity
        implements View.OnClickListener, AdsManager.AdsCallback {
    /**
     * Matched in onActivityResult to recognise the return from the overlay-permission settings
     * screen.
     */
    public static final int OVERLAY_REQUEST_CODE = 500;
    ImageView startButton;
    LinearLayout exitLayout, hotAppLayout, policyLayout, shareLayout;

    GridView adsGridView;
    Activity activity;
    AdsManager adsManager;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    ExitAdHelper exitAdHelper;
    HotAppAdHelper hotAppAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;
        initViews();

        // The "answer" key is read from this preferences file, while "prf_set_pin" is read
        // separately through PrefHelper.
        preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();

        adsManager = new AdsManager(activity);

        exitAdHelper = new ExitAdHelper(activity);
        hotAppAdHelper = new HotAppAdHelper(activity);

    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Defaults to true, so if the flag was never written, the lock screen opens
                // whenever an answer exists.
                boolean setPin = PrefHelper.getBoolean(getApplicationContext(),
                        "prf_set_pin", true);


                // With no saved "answer" the user is sent to first-time setup whatever the flag
                // says; a fresh install therefore goes to FirstKnockPasscodeActivity.
                if (preferences.getString("answer", "").isEmpty()) {

                    startActivity(new Intent(getApplicationContext(),
                            FirstKnockPasscodeActivity.class));
                } else {
                    // If an answer is saved but the flag is stored as false, nothing is started.
                    if (setPin) {
                        startActivity(new Intent(getApplicationContext(),
                                MainKnockCodeActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void initViews() {
        startButton = (ImageView) findViewById(R.id.btn_start);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);


        exitLayout = (LinearLayout) findViewById(R.id.layout_exit_app);
        hotAppLayout = (LinearLayout) findViewById(R.id.layout_hot_app);
        policyLayout = (LinearLayout) findViewById(R.id.layout_policy);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);


        startButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        hotAppLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_policy:
                // The browser intent is sent only when a connection is reported; otherwise a toast
                // explains why nothing opened.
                if (ConnectivityReceiver.isConnected()) {
                    String privacyUrl = getString(R.string.privacy_url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));

                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                // Any text MIME type is allowed, so every app that accepts text can appear in the
                // chooser.
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_TEXT);
                // A failure to start the chooser is printed instead of crashing the activity.
                try {
                    startActivity(Intent.createChooser(share, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.layout_hot_app:

                if (hotAppAdHelper != null) {
                    hotAppAdHelper.show();
                }

                break;

            case R.id.btn_start:
                // Runtime permissions are requested first, and the overlay check runs right after
                // without waiting for that result.
                requestAllPermissions();
                checkOverlayPermission();
                break;

            case R.id.layout_exit_app:
                if (exitAdHelper != null) {
                    exitAdHelper.show();
                }

                break;
        }
    }

    public void checkOverlayPermission() {
        // The overlay permission is a user setting only from API 23, so on older versions nothing
        // is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if we already  have permission to draw over other apps
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                // if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // request permission via start activity for result
                startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if received result code
        //  is equal our requested code for draw permission
        if (requestCode == OVERLAY_REQUEST_CODE) {
            // if so check once again if we have permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close this activity by itself; it
        // only calls exitAdHelper.show().
        if (exitAdHelper != null) {
            exitAdHelper.show();
        }
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdsGridItem> items) {
        // With null items the grid keeps its current visibility and adapter.
        if (items != null) {
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, items);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // items is final so the listener can read it, and position indexes the same
                    // list that was given to the adapter.
                    String packageName = items.get(position).getPackageName();
                    // The click is registered with AdsManager before the promoted app is opened.
                    adsManager.registerClick(packageName);
                    AdsLauncher.openApp(activity, packageName);
                }
            });
        }
    }
}
