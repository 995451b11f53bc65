package mirirex.knock.code.lock.fragment;

/**
 * The app list in "unlocked" mode: only the apps that are not locked.
 */
public class UnlockAppFragment extends LockAppFragment {

    public static UnlockAppFragment newInstance(String filterApps) {
        mode = filterApps;
        return new UnlockAppFragment();
    }
}
