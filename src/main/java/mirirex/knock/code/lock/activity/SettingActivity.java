/*
 * Holds a two-page pager, settings at position 0 and the all-apps list at 1. The tab strip is the
 * only way between them. It also builds, on each call, the list of launchable apps. Each entry has
 * a label, icon and package name.
 */
package mirirex.knock.code.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.adapter.CustomViewPager;
import mirirex.knock.code.lock.fragment.AppListFragment;
import mirirex.knock.code.lock.fragment.SettingFragment;
import mirirex.knock.code.lock.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings hub, reached after unlocking or after setup: a Settings tab and an Apps tab, changed
 * through the tab strip only (swiping is off). The app fragments read the installed apps here.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.setting_pager);
        // With paging off, a horizontal swipe inside either page is not taken as a page change.
        pager.setPagingEnabled(false);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the app list, filtered by "all_apps".
                return position == 0 ? new SettingFragment() : AppListFragment.newInstance("all_apps");
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab labels follow the same order as getItem.
                return position == 0 ? "Settings" : "Apps";
            }
        });
    }

    /** A new list, on each call, of the apps that the launcher shows. */
    public List<AppInfo> getInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Matches activities that declare MAIN with LAUNCHER, the ones a home screen lists.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<>();
        // One entry per matching activity, so a package with two launcher activities appears
        // twice.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            // Labels and icons are loaded through the PackageManager on every call.
            apps.add(new AppInfo(info.loadLabel(packageManager).toString(),
                    info.loadIcon(packageManager), info.activityInfo.packageName));
        }
        return apps;
    }
}
