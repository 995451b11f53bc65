/*
 * Keeps the set of locked package names under one string-set key in the private "LockedApps"
 * preferences. Each add or remove reads the current set, changes a copy and writes the copy back
 * with apply.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages of the apps that the user marked as locked, kept in SharedPreferences.
 */
public class LockedAppStore {

    private static final String KEY = "locked_packages";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("LockedApps", Context.MODE_PRIVATE);
    }

    /** Null when nothing was ever stored. */
    public List<String> getLockedPackages(Context context) {
        Set<String> packages = prefs(context).getStringSet(KEY, null);
        // Returns a new list that the caller can change freely; its order follows the stored set
        // and is not fixed.
        return packages == null ? null : new ArrayList<>(packages);
    }

    public void addPackage(Context context, String packageName) {
        // The stored set is copied before it is changed, because SharedPreferences does not allow
        // editing the instance it hands out; adding a name already present leaves the set as it
        // was.
        Set<String> packages = new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<String>()));
        packages.add(packageName);
        prefs(context).edit().putStringSet(KEY, packages).apply();
    }

    public void removePackage(Context context, String packageName) {
        Set<String> packages = new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<String>()));
        packages.remove(packageName);
        prefs(context).edit().putStringSet(KEY, packages).apply();
    }
}
