/*
 * A list fragment kept apart only by its class; its data comes from LockAppFragment.
 */
package mirirex.knock.code.lock.fragment;

/**
 * The app list in "unlocked" mode: only the apps that are not locked.
 */
public class UnlockAppFragment extends LockAppFragment {

    public static UnlockAppFragment newInstance(String filterApps) {
        UnlockAppFragment fragment = new UnlockAppFragment();
        // Copies the argument bundle that LockAppFragment.newInstance builds, so both fragments
        // read the filter the same way.
        fragment.setArguments(LockAppFragment.newInstance(filterApps).getArguments());
        return fragment;
    }
}
