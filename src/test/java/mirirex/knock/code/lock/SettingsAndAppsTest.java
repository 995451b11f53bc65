/*
 * Robolectric tests of SettingActivity and the lock and app-list code behind it. Every test starts
 * from three fake launcher apps that setUp puts into the shadow package manager. open() then
 * builds the activity and drains the main looper. The fragment(), shown() and filter() helpers
 * read whichever app-list fragment is on screen, so they work only after open() has set the
 * activity field. The tests check the lock switch against stored prefs and service starts, the
 * rows' navigation, the background preview, the search and lock filters, and the stored
 * locked-package list.
 */
package mirirex.knock.code.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mirirex.knock.code.lock.activity.BackgroundSetActivity;
import mirirex.knock.code.lock.activity.KnockPasscodeActivity;
import mirirex.knock.code.lock.activity.SettingActivity;
import mirirex.knock.code.lock.fragment.AllAppFragment;
import mirirex.knock.code.lock.fragment.AppListFragment;
import mirirex.knock.code.lock.fragment.LockAppFragment;
import mirirex.knock.code.lock.fragment.UnlockAppFragment;
import mirirex.knock.code.lock.services.KnockLockViewService;
import mirirex.knock.code.lock.utils.AppSettings;
import mirirex.knock.code.lock.utils.LockServiceController;
import mirirex.knock.code.lock.utils.LockedAppStore;
import mirirex.knock.code.lock.utils.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The settings hub: the Settings tab (lock switch, rows, preview) and the Apps tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAppsTest {

    /**
     * Robolectric gives each test a fresh application, so stored preferences start empty in every
     * test; tests that need a state write it through PrefHelper before open().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(); fragment() and filter() read it, so calling them first throws a
     * NullPointerException.
     */
    private SettingActivity activity;

    @Before
    public void setUp() {
        // For "Maps" this gives package com.example.maps and activity com.example.maps.Main; the
        // label comes from nonLocalizedLabel, so no string resource is needed.
        for (String name : new String[]{"Maps", "Camera", "Music"}) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = name;
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example." + name.toLowerCase();
            info.activityInfo.name = info.activityInfo.packageName + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            // Registering each entry for the MAIN/LAUNCHER intent is what makes a
            // launcher-activity query return it.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
    }

    private SettingActivity open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs whatever the activity posted to the main thread during setup, so views and lists
        // are in place before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // This is an exact class match, not instanceof, so a subclass of the wanted fragment
            // is not returned; the first match in the fragment manager wins.
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        // The failure names the class, which tells which filter tab the test expected on screen.
        throw new AssertionError(type + " not shown");
    }

    /** The app names that the fragment's list shows, sorted. */
    private List<String> shown(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
        // The recycler creates row views only when it is laid out, so it is measured and laid out
        // by hand at 480 by 4000 pixels, a height meant to fit every row; getChildCount() counts
        // only rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.applicationName)).getText().toString();
            // Keeps names that start with M or C, as all three fake apps (Maps, Camera, Music) do,
            // and drops any other rows the list shows.
            if (name.startsWith("M") || name.startsWith("C")) {
                names.add(name);
            }
        }
        // Sorting makes the comparison independent of the list's own order.
        Collections.sort(names);
        return names;
    }

    private void filter(int button, Class<? extends Fragment> expected) {
        // Clicks a tab button inside AppListFragment and idles so the fragment swap runs;
        // fragment() then fails unless the expected class is now present.
        fragment(AppListFragment.class).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(expected);
    }

    @Test
    public void lockSwitchStoresStateAndArmsTheLock() {
        open();
        SwitchCompat lockSwitch = activity.findViewById(R.id.switch_LockScreen);
        TextView status = activity.findViewById(R.id.txt_LockStatus);
        // With fresh prefs the lock starts off.
        assertEquals("Current Status : OFF", status.getText().toString());
        lockSwitch.performClick();
        // One click is expected to store ISLOCK and update the status text at once, without
        // idling.
        assertTrue(AppSettings.getBoolean("ISLOCK"));
        assertEquals("Current Status : ON", status.getText().toString());
        // The broadcast is queued on the main looper, so idle() delivers it; with the lock on,
        // screen off is expected to start KnockLockViewService.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService() takes the start out of the shadow's queue, so the later null
        // check sees only starts made after this point.
        assertEquals(KnockLockViewService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        lockSwitch.performClick();
        assertEquals(false, AppSettings.getBoolean("ISLOCK"));
        assertEquals("Current Status : OFF", status.getText().toString());
        // Turning the lock off is expected to stop the service straight away.
        assertEquals(KnockLockViewService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // After switching off, screen off must start nothing, so whatever reacted to the broadcast
        // before has to be gone.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void processStartWithTheLockOnArmsItAgain() {
        // ISLOCK is stored before app.onCreate() runs, which imitates a process that starts with
        // the lock already on.
        PrefHelper.putBoolean(app, "ISLOCK", true);
        app.onCreate();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // stop() runs before the check; the shadow keeps the start it already recorded, so the
        // assertion still sees the service that the broadcast started.
        LockServiceController.from(app).stop();
        assertEquals(KnockLockViewService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        open();
        // Each click queues one started activity; getNextStartedActivity() hands them back in
        // click order.
        activity.findViewById(R.id.layout_editpassword).performClick();
        assertEquals(KnockPasscodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_background).performClick();
        assertEquals(BackgroundSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_allow_access).performClick();
        // The usage-access row opens a system settings screen, so its intent is checked by action,
        // not by component.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void previewShowsTheChosenBackground() {
        // Both prefs are written before open() because the preview is expected to be drawn when
        // the activity is created.
        PrefHelper.putBoolean(app, "prf_is_set_bgcolor", true);
        PrefHelper.putInt(app, "prf_background_img_color", 0xFF00FF00);
        open();
        ImageView preview = activity.findViewById(R.id.img_setThemePic);
        // A solid-colour preview has the stored colour at every pixel; (0, 0) is simply the first.
        assertEquals(0xFF00FF00, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void appsTabListsLaunchableAppsAndSearchFilters() {
        open();
        AppListFragment apps = fragment(AppListFragment.class);
        assertEquals(Arrays.asList("Camera", "Maps", "Music"), shown(apps));
        EditText search = apps.getView().findViewById(R.id.search);
        search.setText("m");
        // "m" is expected to keep Maps and Music but not Camera, although Camera holds a lowercase
        // m, while "am" keeps only Camera, so the filter is not a plain case-insensitive substring
        // test. Each setText is expected to filter at once, and shown() lays the list out again to
        // read the new rows.
        assertEquals(Arrays.asList("Maps", "Music"), shown(apps));
        search.setText("am");
        assertEquals(Arrays.asList("Camera"), shown(apps));
        // An empty query is expected to bring back the full list.
        search.setText("");
        assertEquals(Arrays.asList("Camera", "Maps", "Music"), shown(apps));
    }

    @Test
    public void lockedAppsStayLockedAcrossTheFilterLists() {
        open();
        filter(R.id.btn_locked, LockAppFragment.class);
        assertEquals(Collections.emptyList(), shown(fragment(LockAppFragment.class)));
        filter(R.id.btn_All, AllAppFragment.class);
        RecyclerView list = fragment(AllAppFragment.class).getView().findViewById(R.id.my_recycler_view);
        // Called only to lay the rows out, so the loop below finds them as children.
        shown(fragment(AllAppFragment.class));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.applicationName)).getText().toString();
            if (name.equals("Maps")) {
                // Maps is locked through its switch and Music by tapping the whole card; both ways
                // are expected to lock the app.
                row.findViewById(R.id.switchView).performClick();
            } else if (name.equals("Music")) {
                row.findViewById(R.id.card_view).performClick();
            }
        }
        filter(R.id.btn_locked, LockAppFragment.class);
        // The locked and unlocked lists are both rebuilt from what the All list stored, without
        // reopening the activity.
        assertEquals(Arrays.asList("Maps", "Music"), shown(fragment(LockAppFragment.class)));
        filter(R.id.btn_unlocked, UnlockAppFragment.class);
        assertEquals(Arrays.asList("Camera"), shown(fragment(UnlockAppFragment.class)));
        // each list keeps its own mode, whatever list is made after it
        LockAppFragment locked = LockAppFragment.newInstance("locked");
        // The result is dropped; only the act of creating it matters here.
        UnlockAppFragment.newInstance("unlocked");
        // commitNow() attaches the fragment and creates its view synchronously, so shown(locked)
        // can read it with no idle.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, locked).commitNow();
        assertEquals(Arrays.asList("Maps", "Music"), shown(locked));
        filter(R.id.btn_All, AllAppFragment.class);
        shown(fragment(AllAppFragment.class));
        // The fragment was replaced, so the list must be looked up again instead of reusing the
        // earlier reference.
        list = fragment(AllAppFragment.class).getView().findViewById(R.id.my_recycler_view);
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            checked += ((SwitchCompat) list.getChildAt(i).findViewById(R.id.switchView)).isChecked() ? 1 : 0;
        }
        // Two checked switches, Maps and Music, show that the All list reads the same locked set
        // the filtered lists used.
        assertEquals(2, checked);
    }

    @Test
    public void lockedAppStoreIsNullUntilWrittenThenKeepsAddsAndRemoves() {
        LockedAppStore store = new LockedAppStore();
        // Before any write the store gives null, not an empty list.
        assertNull(store.getLockedPackages(app));
        store.addPackage(app, "com.example.maps");
        store.addPackage(app, "com.example.music");
        store.removePackage(app, "com.example.maps");
        // A fresh store instance reads the result, so the list lives in storage reached through
        // the context, not in the object. Removing com.example.maps after adding both leaves only
        // com.example.music.
        assertEquals(Arrays.asList("com.example.music"), new LockedAppStore().getLockedPackages(app));
    }
}
