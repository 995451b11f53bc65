/*
 * Holds what the app list shows for each launcher entry. The icon is an already loaded Drawable,
 * and the package name identifies the app.
 */
package mirirex.knock.code.lock.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in the app list.
 */
public class AppInfo {

    private final String name;
    /**
     * The Drawable loaded by SettingActivity.getInstalledApps, kept as is rather than reloaded.
     */
    private final Drawable icon;
    private final String packageName;

    public AppInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
