/*
 * Robolectric tests for MainActivity's buttons: where "start" goes depending on the stored answer,
 * the PIN flag and the granted permissions, plus the privacy page, sharing, the hot-apps and exit
 * helpers, and the ads grid. Each click is checked through the intent it queued, or a toast or
 * dialog when nothing starts. ManageSpaceActivity is checked to finish right away.
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils.AdsGridItem;
import mirirex.knock.code.lock.activity.FirstKnockPasscodeActivity;
import mirirex.knock.code.lock.activity.MainActivity;
import mirirex.knock.code.lock.activity.MainKnockCodeActivity;
import mirirex.knock.code.lock.activity.ManageSpaceActivity;
import mirirex.knock.code.lock.utils.AppConstants;
import mirirex.knock.code.lock.utils.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** MainActivity's jobs: start routing, policy, share, exit, ads grid; and ManageSpaceActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;
    private MainActivity activity;

    /**
     * Grants storage and overlay permissions before the activity starts, so "start" routes
     * directly; tests that need them missing deny them afterwards.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, and takes the intent off the queue otherwise.
     */
    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void storeAnswer(String answer) {
        // The answer goes to the "MyPreferences" file, separate from the default preferences;
        // commit writes it before the next click.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("answer", answer).commit();
    }

    @Test
    public void startWithoutAnswerOpensFirstSetup() {
        assertEquals(FirstKnockPasscodeActivity.class.getName(),
                clickAndGetStarted(R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void startWithAnswerOpensLockScreenOnlyWhenPinIsSet() {
        storeAnswer("Rex");
        // With an answer stored and no prf_set_pin key at all, start still opens the lock screen,
        // so an absent key counts as set.
        assertEquals(MainKnockCodeActivity.class.getName(),
                clickAndGetStarted(R.id.btn_start).getComponent().getClassName());
        PrefHelper.putBoolean(app, "prf_set_pin", false);
        // An explicit false stops start from opening anything.
        assertNull(clickAndGetStarted(R.id.btn_start));
    }

    @Test
    public void startAsksForMissingPermissionsAndRoutesOnlyWhenGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        Intent overlay = clickAndGetStarted(R.id.btn_start);
        // With both permissions missing, start opens the overlay settings and also asks for
        // storage with request code 200.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The queue is cleared, so the next check sees only what the permission answer starts.
        shadowOf(activity).clearNextStartedActivities();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied answer starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(200, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FirstKnockPasscodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyOpensThePageOnlyWhenConnected() {
        Intent page = clickAndGetStarted(R.id.layout_policy);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Robolectric reports a network by default, so the first click opens the policy URL.
        assertEquals(activity.getString(R.string.privacy_url), page.getDataString());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click opens nothing and shows a toast instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(clickAndGetStarted(R.id.layout_policy));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheShareText() {
        Intent chooser = clickAndGetStarted(R.id.layout_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hotAppsAndExitUseTheirHelpersAndExitAsksBeforeClosing() {
        activity.findViewById(R.id.layout_hot_app).performClick();
        // With no hot apps loaded the helper only shows a toast.
        assertEquals("No hot apps available", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_exit_app).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Drains the looper so the negative button's listener has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Back shows the same exit dialog; its positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsGridShowsItemsAndOpensTheClickedApp() {
        // Only the maps package can be launched; the notes one has no launcher entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.maps"),
                launchable("com.example.maps"));
        // Calls the ads callback directly with two items; both show in the grid even though one is
        // not installed.
        activity.onAdsLoaded(new ArrayList<>(Arrays.asList(new AdsGridItem("com.example.maps"),
                new AdsGridItem("com.example.notes"))));
        GridView grid = activity.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // Clicking item 0 starts the launcher activity of its package.
        assertEquals("com.example.maps", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * A launcher entry whose activity name is the package plus ".Main", enough for the package
     * manager to resolve the launch intent.
     */
    private static android.content.pm.ResolveInfo launchable(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void manageSpaceClosesAtOnce() {
        assertTrue(Robolectric.buildActivity(ManageSpaceActivity.class).setup().get().isFinishing());
    }
}
