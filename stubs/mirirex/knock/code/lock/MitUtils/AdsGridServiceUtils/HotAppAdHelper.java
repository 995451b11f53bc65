package mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the ads service's "hot apps" screen: there is no ad server here, so it only says
 * that there is nothing to show.
 */
public class HotAppAdHelper {

    private final Activity activity;

    public HotAppAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        Toast.makeText(activity, "No hot apps available", Toast.LENGTH_SHORT).show();
    }
}
